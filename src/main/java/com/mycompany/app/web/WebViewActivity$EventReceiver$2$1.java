package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$EventReceiver$2$1 extends Thread {
   public final WebViewActivity$EventReceiver$2 this$2;

   public WebViewActivity$EventReceiver$2$1(WebViewActivity$EventReceiver$2 outer) {
      this.this$2 = outer;
   }

   /**
    * Runs handlePath off the UI thread. It is skipped once coordView is gone.
    */
   public void run() {
      if (this.this$2.this$1.this$0.coordView == null) {
         return;
      }

      MainUtil.handlePath(this.this$2.val$path);
   }
}
