package com.mycompany.app.web;

class WebViewActivity$EventReceiver$2 implements Runnable {
   public final WebViewActivity.EventReceiver this$1;
   public final String val$path;

   public WebViewActivity$EventReceiver$2(WebViewActivity.EventReceiver receiver, String path) {
      this.this$1 = receiver;
      this.val$path = path;
   }

   /**
    * Checks coordView here, then passes the path to a background thread, which checks it again.
    */
   public void run() {
      if (this.this$1.this$0.coordView == null) {
         return;
      }

      (new WebViewActivity$EventReceiver$2$1(this)).start();
   }
}
