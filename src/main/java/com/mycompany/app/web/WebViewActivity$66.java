/*
 * WebChromeClient for one tab that forwards the page icon to the activity. On a new title it
 * updates that tab's stored item and its tab bar entry, and records history. The tab is fixed by
 * index at construction, so a title is applied only while that index is within tabList.
 */
package com.mycompany.app.web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mycompany.app.pref.PrefSecret;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;

import java.util.List;

class WebViewActivity$66
  extends WebChromeClient
{
  public final WebViewActivity activity;
  /**
   * Position in tabList whose item this client updates.
   */
  public final int index;
  public final WebNestView nestView;
  
  public WebViewActivity$66(WebViewActivity webViewActivity, int tabIndex, WebNestView webNestView)
  {
    this.activity = webViewActivity;
    this.index = tabIndex;
    this.nestView = webNestView;
  }
  
  public void onReceivedIcon(WebView view, Bitmap icon)
  {
    WebViewActivity.setTabIcon(this.activity, view, icon, this.index, true);
  }
  
  public void onReceivedTitle(WebView view, String title)
  {
    if (this.activity.webView == null) {
      return;
    }
    List<WebTabAdapter.WebTabItem> tabList = this.activity.tabList;
    if (tabList == null) {
      return;
    }
    // An index that no longer fits tabList, such as 5 after the list shrank to 3 tabs, makes the
    // title be ignored.
    if ((this.index >= 0) && (this.index < tabList.size()))
    {
      if (view == null) {
        return;
      }
      String pageUrl = view.getUrl();
      if (TextUtils.isEmpty(pageUrl)) {
        return;
      }
      String pageTitle = this.activity.getWebTitle(view, pageUrl);
      WebTabAdapter.WebTabItem item = this.activity.getTabItem(this.index);
      if (item != null)
      {
        item.url = pageUrl;
        item.title = pageTitle;
        // The icon comes from nestView.pageIcon, not from the view passed in.
        item.icon = this.nestView.pageIcon;
        this.activity.updateTabItem(item);
        if (this.activity.tabBarAdapter != null)
        {
          View tabBarView = this.activity.tabBarView;
          if (tabBarView == null) {
            return;
          }
          // The refresh is posted to the tab bar view and reads tabBarAdapter again, since it may
          // be null by the time the runnable runs.
          tabBarView.post(new Runnable()
          {
            public final void run()
            {
              WebTabBarAdapter tabBarAdapter = WebViewActivity$66.this.activity.tabBarAdapter;
              if (tabBarAdapter == null) {
                return;
              }
              tabBarAdapter.refreshItem(tabBarAdapter.getPosition(WebViewActivity$66.this.index));
            }
          });
        }
      }
      // History is written only when historyMode is nonzero, secret mode is off or lockTime is
      // nonzero, and noHistory is unset. A null tabBarView returns earlier, so no history is
      // written in that case.
      if ((PrefWeb.historyMode != 0) && ((!PrefSync.secretMode) || (PrefSecret.lockTime != 0L)) && (!this.activity.noHistory))
      {
        // The built-in shortcut page is never added to history.
        if ("file:///android_asset/shortcut.html".equals(pageUrl)) {
          return;
        }
        this.activity.addHistory(pageUrl, pageTitle, null, true, false);
      }
    }
  }
}
