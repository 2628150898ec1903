/*
 * Releases the activity's PayHelper on its own thread and nulls the field. If no helper is set,
 * the thread does nothing.
 */
package com.mycompany.app.web;

import com.mycompany.app.help.PayHelper;

class WebViewActivity$9 extends Thread {
   public final WebViewActivity activity;

   public WebViewActivity$9(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      WebViewActivity activity = this.activity;
      PayHelper helper = activity.payHelper;
      if (helper != null) {
         helper.release();
         this.activity.payHelper = null;
      }

   }
}
