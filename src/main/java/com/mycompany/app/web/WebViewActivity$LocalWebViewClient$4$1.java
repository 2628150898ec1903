/*
 * Resumes the activity's current web view with onResume, and does nothing once the view has been
 * cleared.
 */
package com.mycompany.app.web;

class WebViewActivity$LocalWebViewClient$4$1 implements Runnable {
   public final WebViewActivity$LocalWebViewClient$4 this$2;

   public WebViewActivity$LocalWebViewClient$4$1(WebViewActivity$LocalWebViewClient$4 outer) {
      this.this$2 = outer;
   }

   public void run() {
      WebNestView webView = this.this$2.this$1.this$0.webView;
      if (webView == null) {
         return;
      }

      webView.onResume();
   }
}
