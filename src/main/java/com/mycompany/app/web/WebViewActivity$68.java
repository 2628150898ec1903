/*
 * Worker thread that replaces all saved tabs with the single restoreTab item. It takes and clears
 * restoreTab and wipes the tab table for the current secret mode. It then resets the item as a
 * first tab with a new key, inserts it, and makes it the only entry of tabList at index 0. The UI
 * thread then shows it and updates the tab bar, and a later post dismisses progress.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.pref.PrefSync;

import java.util.ArrayList;

class WebViewActivity$68
  extends Thread
{
  public final WebViewActivity activity;
  
  public WebViewActivity$68(WebViewActivity webViewActivity)
  {
    this.activity = webViewActivity;
  }
  
  public final void run()
  {
    WebTabAdapter.WebTabItem tabItem = this.activity.restoreTab;
    // Cleared at once, so the same item is not restored twice.
    this.activity.restoreTab = null;
    if (tabItem == null) {
      return;
    }
    DbBookTab.clearTabs(this.activity.appContext, PrefSync.secretMode);
    tabItem.tabKey = DbBookTab.newKey(null);
    // Parent -1, index 0, time 0, and no thumbnail or scroll position set the item up as the only,
    // first tab.
    tabItem.parentId = -1L;
    tabItem.index = 0;
    tabItem.lastTime = 0L;
    tabItem.thumb = null;
    tabItem.scrollY = 0;
    DbBookTab.insertTab(this.activity.appContext, tabItem, PrefSync.secretMode);
    this.activity.tabList = new ArrayList();
    this.activity.tabList.add(tabItem);
    this.activity.tabIndex = 0;
    this.activity.saveTabState(true);
    View mainView = this.activity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        WebViewActivity$68.this.activity.showCurrentTab();
        WebViewActivity$68.this.activity.updateTabBar(2, true);
        View postView = WebViewActivity$68.this.activity.mainView;
        if (postView == null) {
          return;
        }
        postView.post(new Runnable()
        {
          public final void run()
          {
            WebViewActivity$68.this.activity.dismissProgress();
          }
        });
      }
    });
  }
}
