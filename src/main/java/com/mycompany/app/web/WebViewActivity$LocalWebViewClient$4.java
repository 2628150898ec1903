package com.mycompany.app.web;

/**
 * After the page's renderer died and a new web view took its place: the crash page is built for
 * it (WebViewActivity$79), and the view resumes (WebViewActivity$LocalWebViewClient$4$1).
 */
class WebViewActivity$LocalWebViewClient$4 implements Runnable {
   public final WebViewActivity.LocalWebViewClient this$1;

   public WebViewActivity$LocalWebViewClient$4(WebViewActivity.LocalWebViewClient client) {
      this.this$1 = client;
   }

   public void run() {
      WebViewActivity activity = this.this$1.this$0;
      if (activity.webView == null) {
         return;
      }
      new WebViewActivity$79(activity).start();
      activity.webView.post(new WebViewActivity$LocalWebViewClient$4$1(this));
   }
}
