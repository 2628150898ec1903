/*
 * Moves the back-play stop onto the activity handler by posting WebViewActivity$EventReceiver$6$1.
 * When the handler is null, nothing is posted or stopped.
 */
package com.mycompany.app.web;

import android.os.Handler;

class WebViewActivity$EventReceiver$6 extends Thread {
   public final WebViewActivity.EventReceiver this$1;

   public WebViewActivity$EventReceiver$6(WebViewActivity.EventReceiver receiver) {
      this.this$1 = receiver;
   }

   public void run() {
      Handler handler = this.this$1.this$0.handler;
      if (handler == null) {
         return;
      }

      handler.post(new WebViewActivity$EventReceiver$6$1(this));
   }
}
