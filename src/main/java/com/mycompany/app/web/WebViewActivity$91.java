/*
 * Handles events from the sub-tab bar and routes each one to the activity. Events include closing,
 * ungrouping, reordering, adding and selecting tabs, the long-click menu, the panel menu and
 * dismissal. Most handlers close the sub-tab panel through closeSubTabs before acting. Add and
 * click are ignored while the activity has no webFrame or is busy. Changes to groups are written
 * to tabBarAdapter.items and persisted with saveList(true).
 */
package com.mycompany.app.web;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class WebViewActivity$91 implements WebTabBarSubView.TabBarSubListener {
   public final WebViewActivity activity;

   public WebViewActivity$91(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClose(int position) {
      int init = WebViewActivity.sClassInit;
      this.activity.closeSubTabs();
      // The panel is closed first, then the tab at position is closed.
      this.activity.closeTab(position, true);
   }

   /**
    * position indexes a group entry in adapter.items, and subPosition indexes a tab within that
    * group's subList. The removed tab moves out of the group to the slot right after the group.
    */
   @Override
   public void onItemRemove(int position, int subPosition) {
      WebTabBarAdapter adapter = this.activity.tabBarAdapter;
      if (adapter == null) {
         return;
      }

      ArrayList items = adapter.items;
      if (items != null && position >= 0 && position < items.size()) {
         WebTabAdapter.WebTabItem item = adapter.getItem(position);
         if (item != null) {
            List subList = item.subList;
            if (subList != null && !subList.isEmpty()) {
               WebTabAdapter.WebTabItem subItem = item.subList.get(subPosition);
               if (subItem != null) {
                  // The group fields are cleared on the record found by tabKey, and the sub-list
                  // entry is marked changed. If that record is not found, nothing is moved.
                  WebTabAdapter.WebTabItem tabItem = adapter.findItem(subItem.tabKey);
                  if (tabItem != null) {
                     // take the sub item out of its group and place it after the group
                     item.subList.remove(subPosition);
                     tabItem.groupId = 0L;
                     tabItem.groupName = null;
                     tabItem.groupColor = 0;
                     subItem.changed = true;
                     items = adapter.items;
                     // Example with a group at position 2. With three tabs, the removed one goes
                     // to 3 and the group keeps two. With two tabs, the group is replaced at 2 by
                     // its last tab and the removed one sits at 3. With one tab, the group is
                     // removed and the tab lands at 2, with no insert notified.
                     int next = position + 1;
                     items.add(next, subItem);
                     boolean inserted = true;
                     // Removing the group shifts the new entry back into position, so inserted is
                     // false and only a change is notified.
                     if (item.subList.size() == 0) {
                        adapter.items.remove(item);
                        inserted = false;
                     } else if (item.subList.size() == 1) {
                        // a group with one item left is dissolved
                        adapter.items.remove(item);
                        WebTabAdapter.WebTabItem lastItem = item.subList.get(0);
                        if (lastItem != null) {
                           WebTabAdapter.WebTabItem lastTab = adapter.findItem(lastItem.tabKey);
                           if (lastTab != null) {
                              item.subList.remove(0);
                              lastTab.groupId = 0L;
                              lastTab.groupName = null;
                              lastTab.groupColor = 0;
                              lastItem.changed = true;
                              adapter.items.add(position, lastItem);
                           }
                        }
                     }

                     adapter.notifyItemChanged(position);
                     if (inserted) {
                        adapter.notifyItemInserted(next);
                     }
                     // The list is saved only when a tab was actually moved out of its group.
                     adapter.saveList(true);
                  }
               }
            }
         }
      }

      View tabBar = this.activity.tabBar;
      if (tabBar == null) {
         return;
      }

      // The panel close is posted to the tab bar, so it runs after this callback returns, even
      // when no tab was moved.
      tabBar.post(new Runnable() {
         public void run() {
            WebViewActivity activity = WebViewActivity$91.this.activity;
            int init = WebViewActivity.sClassInit;
            activity.closeSubTabs();
         }
      });
   }

   /**
    * Replaces the group's sub list with the reordered one, but only when position holds a group.
    * The list is saved whenever the adapter exists.
    */
   @Override
   public void onListChanged(int position, ArrayList list) {
      WebTabBarAdapter adapter = this.activity.tabBarAdapter;
      if (adapter == null) {
         return;
      }

      if (list != null) {
         WebTabAdapter.WebTabItem item = adapter.getItem(position);
         if (item != null && item.subList != null) {
            item.subList = list;
         }
      }

      adapter.saveList(true);
   }

   @Override
   public void onItemAdd(int index, boolean select) {
      WebViewActivity activity = this.activity;
      if (activity.webFrame == null) {
         return;
      }

      if (activity.isBusy()) {
         return;
      }

      activity = this.activity;
      activity.tabIndex = index;
      if (select) {
         WebTabBarAdapter adapter = activity.tabBarAdapter;
         if (adapter != null) {
            // getPosition maps the tab index to its adapter position, so the bar's selection
            // follows the new tab.
            adapter.selectedPos = adapter.getPosition(index);
            adapter.tabIndex = index;
         }
      }

      this.activity.closeSubTabs();
      // The new tab's URL comes from getTabUrl applied to currentUrl. onTabAdded receives whether
      // the add succeeded.
      this.activity.addNewTab(WebViewActivity.getTabUrl(this.activity.currentUrl), new WebViewActivity.TabAddListener() {
         @Override
         public void onAdd(boolean added) {
            WebViewActivity.onTabAdded(WebViewActivity$91.this.activity, added);
         }
      });
   }

   @Override
   public void onItemLongClick(View view, int position, int subPosition) {
      WebViewActivity.showTabMenu(this.activity, view, position, subPosition, false);
   }

   @Override
   public void onItemClick(int index, boolean close) {
      WebViewActivity activity = this.activity;
      if (activity.webFrame == null) {
         return;
      }

      if (activity.isBusy()) {
         return;
      }

      // tabBusy is checked in addition to isBusy, so clicks during a tab switch are dropped.
      if (this.activity.tabBusy) {
         return;
      }

      if (close) {
         this.activity.closeSubTabs();
      }

      // Clicking the current tab runs action 38 instead of switching. Any other index selects that
      // tab.
      if (index == this.activity.tabIndex) {
         this.activity.runAction(null, 38);
      } else {
         this.activity.selectTab(index);
      }
   }

   @Override
   public void onMenuClick() {
      int init = WebViewActivity.sClassInit;
      this.activity.showSubTabsMenu();
   }

   @Override
   public void onDismiss() {
      int init = WebViewActivity.sClassInit;
      this.activity.onSubTabsDismiss();
   }
}
