/*
 * Clears the given WebView's cache. The false argument limits clearing to the in-memory cache and
 * keeps disk files.
 */
package com.mycompany.app.web;

import android.webkit.WebView;

class WebViewActivity$76$1 implements Runnable {
   public final WebView val$webView;

   public WebViewActivity$76$1(WebView webView) {
      this.val$webView = webView;
   }

   public void run() {
      WebView webView = this.val$webView;
      if (webView != null) {
         webView.clearCache(false);
      }

   }
}
