/*
 * Forwards each web animation update, a value and a done flag, unchanged to the activity's
 * onWebAnim.
 */
package com.mycompany.app.web;

class WebViewActivity$80 implements WebNestView.WebAnimListener {
   public final WebViewActivity activity;

   public WebViewActivity$80(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnim(int value, boolean done) {
      int init = WebViewActivity.sClassInit;
      this.activity.onWebAnim(value, done);
   }
}
