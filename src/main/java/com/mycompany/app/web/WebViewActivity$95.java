/*
 * Marks videoDown on the activity, and on its video frame when there is one. Nothing happens
 * without a web view.
 */
package com.mycompany.app.web;

class WebViewActivity$95 implements Runnable {
   public final WebViewActivity activity;

   public WebViewActivity$95(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      WebViewActivity activity = this.activity;
      if (activity.webView == null) {
         return;
      }

      activity.videoDown = true;
      WebVideoFrame frame = activity.videoFrame;
      if (frame != null) {
         frame.setVideoDown(true);
      }

   }
}
