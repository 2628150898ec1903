/*
 * Worker thread that closes a set of tabs and then scrolls the tab bar to a given position. Under
 * tabLock it removes the items from tabList and lowers tabIndex by the number of removed tabs at
 * or before it. It then saves the tab state and writes the new order and the deletions to the
 * database. The UI thread then opens the home page if no tabs are left, or shows the current tab.
 * In a second post it hides the tab list and shows a toast.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;
import java.util.List;

class WebViewActivity$67
  extends Thread
{
  public final WebViewActivity activity;
  public final List tabItems;
  /**
   * Tab bar position scrolled to after removal.
   */
  public final int position;
  
  public WebViewActivity$67(WebViewActivity webViewActivity, ArrayList items, int tabPosition)
  {
    this.activity = webViewActivity;
    this.tabItems = items;
    this.position = tabPosition;
  }
  
  public final void run()
  {
    // tabLock keeps other threads from changing tabList and tabIndex while they are updated and
    // saved.
    synchronized (this.activity.tabLock)
    {
      int removed = 0;
      for (WebTabAdapter.WebTabItem item : (List<WebTabAdapter.WebTabItem>) this.tabItems)
      {
        List<WebTabAdapter.WebTabItem> tabList = this.activity.tabList;
        // Removal stops as soon as tabList is null or empty.
        if ((tabList == null) || (tabList.isEmpty())) {
          break;
        }
        this.activity.tabList.remove(item);
        // Example: with tabIndex 4, removing items at index 1 and 6 counts only the first, so
        // tabIndex becomes 3.
        if (item.index <= this.activity.tabIndex) {
          removed += 1;
        }
      }
      WebViewActivity webActivity = this.activity;
      webActivity.tabIndex -= removed;
      webActivity.saveTabState(true);
      ArrayList tabOrder = this.activity.getTabOrder();
      DbBookTab.updateOrder(this.activity.appContext, tabOrder);
      // Database rows are deleted for all passed items, including any skipped by the early break.
      DbBookTab.deleteTabs(this.activity.appContext, this.tabItems);
    }
    View mainView = this.activity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        List<WebTabAdapter.WebTabItem> tabList = WebViewActivity$67.this.activity.tabList;
        if (tabList == null) {
          return;
        }
        if (tabList.size() == 0)
        {
          WebViewActivity webActivity = WebViewActivity$67.this.activity;
          webActivity.openUrl(WebViewActivity.getHomeUrl(), false, false);
        }
        else
        {
          WebViewActivity$67.this.activity.showCurrentTab();
        }
        WebViewActivity$67.this.activity.tabMoved = true;
        WebViewActivity$67.this.activity.scrollTabBar(WebViewActivity$67.this.position);
        View postView = WebViewActivity$67.this.activity.mainView;
        if (postView == null) {
          return;
        }
        postView.post(new Runnable()
        {
          public final void run()
          {
            WebViewActivity$67.this.activity.hideTabList();
            MainUtil.showToast(WebViewActivity$67.this.activity, 2131886393);
          }
        });
      }
    });
  }
}
