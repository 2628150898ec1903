/*
 * Worker thread that closes every tab. It clears the stored tabs for the current secret mode, sets
 * tabList to null and tabIndex to 0, and saves that state. Then, on the UI thread, it opens the
 * home URL and dismisses progress in a later post.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;

class WebViewActivity$71
  extends Thread
{
  public final WebViewActivity activity;
  public final boolean useHome;
  
  public WebViewActivity$71(WebViewActivity webViewActivity, boolean home)
  {
    this.activity = webViewActivity;
    this.useHome = home;
  }
  
  public final void run()
  {
    WebViewActivity webActivity = this.activity;
    DbBookTab.clearTabs(webActivity.appContext, PrefSync.secretMode);
    webActivity.tabList = null;
    webActivity.tabIndex = 0;
    webActivity.saveTabState(true);
    // If mainView is gone, the tabs stay cleared but no page opens and progress is not dismissed.
    View mainView = webActivity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        if (WebViewActivity$71.this.useHome)
        {
          WebViewActivity webActivity = WebViewActivity$71.this.activity;
          String startUrl = WebViewActivity.getHomeUrl();
          webActivity.openUrl(startUrl, false, false);
        }
        else
        {
          WebViewActivity webActivity = WebViewActivity$71.this.activity;
          webActivity.openUrl(WebViewActivity.getHomeUrl(), false, false);
        }
        View postView = WebViewActivity$71.this.activity.mainView;
        if (postView == null) {
          return;
        }
        postView.post(new Runnable()
        {
          public final void run()
          {
            WebViewActivity$71.this.activity.dismissProgress();
          }
        });
      }
    });
  }
}
