/*
 * Worker thread that closes a set of tabs and redraws the tab bar. Under tabLock it removes each
 * item from tabList and lowers tabIndex by the number of removed items at or before it. It then
 * saves the tab state and writes the new order and the deletions to the database. On the UI thread
 * it opens the home page when no tab remains, or shows the current tab. It then updates the tab
 * bar and dismisses progress in a second post.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.db.book.DbBookTab;

import java.util.ArrayList;
import java.util.List;

class WebViewActivity$69
  extends Thread
{
  public final WebViewActivity activity;
  public final List tabItems;
  
  public WebViewActivity$69(WebViewActivity webViewActivity, ArrayList items)
  {
    this.activity = webViewActivity;
    this.tabItems = items;
  }
  
  public final void run()
  {
    synchronized (this.activity.tabLock)
    {
      int removed = 0;
      for (WebTabAdapter.WebTabItem item : (List<WebTabAdapter.WebTabItem>) this.tabItems)
      {
        List<WebTabAdapter.WebTabItem> tabList = this.activity.tabList;
        // The loop stops early once nothing is left in tabList.
        if ((tabList == null) || (tabList.isEmpty())) {
          break;
        }
        this.activity.tabList.remove(item);
        // Example: tabIndex 2 with removed items at indices 0, 2 and 5 gives removed 2, so
        // tabIndex becomes 0.
        if (item.index <= this.activity.tabIndex) {
          removed += 1;
        }
      }
      WebViewActivity webActivity = this.activity;
      webActivity.tabIndex -= removed;
      webActivity.saveTabState(true);
      ArrayList tabOrder = this.activity.getTabOrder();
      DbBookTab.updateOrder(this.activity.appContext, tabOrder);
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
        List<WebTabAdapter.WebTabItem> tabList = WebViewActivity$69.this.activity.tabList;
        if (tabList == null) {
          return;
        }
        // An empty list means every tab was closed, so the home page is opened.
        if (tabList.size() == 0)
        {
          WebViewActivity webActivity = WebViewActivity$69.this.activity;
          webActivity.openUrl(WebViewActivity.getHomeUrl(), false, false);
        }
        else
        {
          WebViewActivity$69.this.activity.showCurrentTab();
        }
        WebViewActivity$69.this.activity.updateTabBar(2, true);
        View postView = WebViewActivity$69.this.activity.mainView;
        if (postView == null) {
          return;
        }
        postView.post(new Runnable()
        {
          public final void run()
          {
            WebViewActivity$69.this.activity.dismissProgress();
          }
        });
      }
    });
  }
}
