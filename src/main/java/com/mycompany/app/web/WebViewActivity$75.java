/*
 * Shows a "deleted" snackbar with an undo action, after dismissing any toast and updating the bar
 * state. The snackbar goes on the tab bar when that bar's tab frame is open. Otherwise it goes on
 * coordView, anchored to barFrame. WebViewActivity$75$1 handles the undo and dismiss actions.
 * WebViewActivity$75$2 clears undoSnackbar and restores the bar state once the snackbar hides.
 */
package com.mycompany.app.web;

import android.view.ViewGroup;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyBarFrame;
import com.mycompany.app.view.MySnackbar;
import com.mycompany.app.view.MyTabFrame;

class WebViewActivity$75 implements Runnable {
   public final WebViewActivity this$0;

   public WebViewActivity$75(WebViewActivity activity) {
      this.this$0 = activity;
   }

   public void run() {
      MainUtil.dismissToast();
      int init = WebViewActivity.sClassInit;
      this.this$0.updateBarState(false);
      WebTabBarSubView tabBar = this.this$0.tabBar;
      ViewGroup parent;
      MyBarFrame barFrame;
      int anchorId;
      boolean useTabBar;
      if (tabBar == null) {
         useTabBar = false;
      } else {
         MyTabFrame tabFrame = tabBar.tabFrame;
         if (tabFrame == null) {
            useTabBar = false;
         } else {
            // The tab bar is used only when it exists, has a tabFrame, and that frame is not
            // closed. Any missing piece falls back to coordView.
            useTabBar = !tabFrame.closed;
         }
      }

      // show the snackbar on the open tab bar, else above the bottom bar
      if (useTabBar) {
         parent = this.this$0.tabBar;
         // On the tab bar there is no bar frame and the anchor id is 0.
         barFrame = null;
         anchorId = 0;
      } else {
         parent = this.this$0.coordView;
         barFrame = this.this$0.barFrame;
         anchorId = R.id.bar_view;
      }

      WebViewActivity activity = this.this$0;
      // The result is kept in undoSnackbar and may be null. That is why the hide listener below is
      // attached only when a snackbar was created.
      activity.undoSnackbar = MainUtil.showSnackbar(activity, parent, anchorId, barFrame, R.string.deleted, R.string.undo, 0, new WebViewActivity$75$1(this));
      MySnackbar snackbar = this.this$0.undoSnackbar;
      if (snackbar != null) {
         snackbar.setListener(new WebViewActivity$75$2(this));
      }

   }
}
