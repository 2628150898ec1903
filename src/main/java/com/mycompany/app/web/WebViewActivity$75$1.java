/*
 * Undo listener for the "deleted" snackbar. Dismissing it makes the deletion final: it discards
 * the pages of the pending nestFrame and forgets the tab bar's removedItem. Pressing the first
 * action undoes the deletion. It reactivates the frame, reopens it as a tab at its current URL,
 * and reinserts the removed entry into the tab bar's sub list at removedPos. The second action
 * does nothing.
 */
package com.mycompany.app.web;

import android.webkit.WebView;

import com.mycompany.app.view.MySnackbar;

import java.util.List;

class WebViewActivity$75$1 implements MySnackbar.SnackbarListener {
   public final WebViewActivity$75 this$1;

   public WebViewActivity$75$1(WebViewActivity$75 outer) {
      this.this$1 = outer;
   }

   @Override
   public void onDismiss() {
      WebNestFrame frame = this.this$1.this$0.nestFrame;
      if (frame != null) {
         frame.removeAllPages(null);
         // Clearing the field keeps a later undo from finding the discarded frame.
         this.this$1.this$0.nestFrame = null;
      }

      WebTabBarSubView tabBar = this.this$1.this$0.tabBar;
      if (tabBar != null) {
         tabBar.removedItem = null;
      }
   }

   @Override
   public void onSecondAction() {
   }

   @Override
   public void onFirstAction() {
      WebViewActivity activity = this.this$1.this$0;
      WebNestFrame frame = activity.nestFrame;
      if (frame != null) {
         // The field is cleared before the frame is reopened. A dismiss arriving after the undo
         // then finds nestFrame null and does not remove the pages of the restored tab.
         activity.nestFrame = null;
         WebView webView = frame.getWebView();
         if (webView != null) {
            frame.resumeFrame();
            frame.setFrameActive(true);
            frame.setVisibility(0);
            WebTabAdapter.WebTabItem backItem = frame.getBackItem();
            boolean grouped;
            // A groupId of 0 marks an ungrouped tab. For example, groupId 5 reopens through
            // openTab and groupId 0 through openTabNext.
            if (backItem != null && backItem.groupId != 0L) {
               grouped = true;
            } else {
               grouped = false;
            }

            if (grouped) {
               WebViewActivity activity1 = this.this$1.this$0;
               activity1.openTab(frame, webView.getUrl(), true, null);
            } else {
               WebViewActivity activity2 = this.this$1.this$0;
               activity2.openTabNext(frame, webView.getUrl(), true, null);
            }

            WebTabBarSubView tabBar = this.this$1.this$0.tabBar;
            if (tabBar != null) {
               List list = tabBar.subItems;
               if (list != null) {
                  WebTabAdapter.WebTabItem item = tabBar.removedItem;
                  if (item != null) {
                     // If removedPos is larger than the list size, list.add throws
                     // IndexOutOfBoundsException. The catch prints it and leaves the list
                     // unchanged.
                     try {
                        // put the removed item back where it was
                        list.add(tabBar.insertPos = tabBar.removedPos, item);
                        tabBar.updateView();
                        tabBar.subAdapter.setList(tabBar.subItems, tabBar.insertPos, tabBar.groupId, tabBar.groupName, tabBar.groupColor, true);
                        // The WebTabBarSubView$9 step runs 300 ms later, after setList has handed
                        // the restored list to the adapter.
                        tabBar.listView.postDelayed(new WebTabBarSubView$9(tabBar), 300L);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         }
      }
   }
}
