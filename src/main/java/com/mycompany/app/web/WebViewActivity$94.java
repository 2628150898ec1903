/*
 * Runs the activity's runBackground on a separate thread.
 */
package com.mycompany.app.web;

class WebViewActivity$94 extends Thread {
   public final WebViewActivity activity;

   public WebViewActivity$94(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      WebViewActivity.runBackground(this.activity);
   }
}
