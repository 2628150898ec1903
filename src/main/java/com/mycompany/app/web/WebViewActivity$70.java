/*
 * Worker thread that commits a tab list the caller has already built. Under tabLock it swaps in
 * the new list, lowers tabIndex by a count the caller supplies, saves the tab state, and writes
 * the order and the removed rows to the database. The UI thread then opens the home page if the
 * list is empty, or shows the current tab. It refreshes the tab bar, and a later post dismisses
 * progress.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.db.book.DbBookTab;

import java.util.ArrayList;
import java.util.List;

class WebViewActivity$70
  extends Thread
{
  /**
   * Items whose rows are deleted from the database.
   */
  public final List dbList;
  public final WebViewActivity activity;
  /**
   * Amount subtracted from tabIndex; for example, 2 turns index 5 into 3.
   */
  public final int removedCount;
  /**
   * List that replaces tabList directly.
   */
  public final List tabItems;
  
  public WebViewActivity$70(WebViewActivity webViewActivity, ArrayList items, int count, ArrayList removedItems)
  {
    this.activity = webViewActivity;
    this.tabItems = items;
    this.removedCount = count;
    this.dbList = removedItems;
  }
  
  public final void run()
  {
    synchronized (this.activity.tabLock)
    {
      this.activity.tabList = this.tabItems;
      this.activity.tabIndex -= this.removedCount;
      this.activity.saveTabState(true);
      ArrayList tabOrder = this.activity.getTabOrder();
      DbBookTab.updateOrder(this.activity.appContext, tabOrder);
      DbBookTab.deleteTabs(this.activity.appContext, this.dbList);
    }
    View mainView = this.activity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        List<WebTabAdapter.WebTabItem> tabList = WebViewActivity$70.this.activity.tabList;
        if (tabList == null) {
          return;
        }
        if (tabList.size() == 0)
        {
          WebViewActivity webActivity = WebViewActivity$70.this.activity;
          webActivity.openUrl(WebViewActivity.getHomeUrl(), false, false);
        }
        else
        {
          WebViewActivity$70.this.activity.showCurrentTab();
        }
        WebViewActivity$70.this.activity.updateTabBar(2, true);
        View postView = WebViewActivity$70.this.activity.mainView;
        if (postView == null) {
          return;
        }
        postView.post(new Runnable()
        {
          public final void run()
          {
            WebViewActivity$70.this.activity.dismissProgress();
          }
        });
      }
    });
  }
}
