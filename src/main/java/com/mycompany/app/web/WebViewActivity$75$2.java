/*
 * When the undo snackbar hides, drops the activity's reference to it and restores the bar state
 * that was changed before it was shown.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MySnackbar;

class WebViewActivity$75$2 implements MySnackbar.SnackHideListener {
   public final WebViewActivity$75 this$1;

   public WebViewActivity$75$2(WebViewActivity$75 outer) {
      this.this$1 = outer;
   }

   @Override
   public void onHide() {
      this.this$1.this$0.undoSnackbar = null;
      this.this$1.this$0.restoreBarState(true);
   }
}
