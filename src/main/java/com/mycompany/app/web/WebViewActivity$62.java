/*
 * Background thread that runs a script in the current web view, and does nothing while a
 * pendingTask exists.
 */
package com.mycompany.app.web;

import app.FileNameUtil;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefWeb;

class WebViewActivity$62
  extends Thread
{
  public final WebViewActivity activity;
  
  public WebViewActivity$62(WebViewActivity webViewActivity)
  {
    this.activity = webViewActivity;
  }
  
  public final void run()
  {
    if (this.activity.pendingTask != null) {
      return;
    }
    int tabIndex = this.activity.tabIndex;
    // The script sets the page's viewport meta content to width=device-width with minimum-scale
    // 0.1. When themeMode is 1 and tabIndex is not -1, it also calls android.onThemeDet with the
    // tab index; for tab 3 that appends android.onThemeDet('3','btc');.
    StringBuilder builder = FileNameUtil.createBuilder("var evp=document.querySelector(\"meta[name=viewport]\");if(evp){evp.setAttribute('content','width=device-width,minimum-scale=0.1');}");
    if ((PrefWeb.themeMode == 1) && (tabIndex != -1))
    {
      builder.append("android.onThemeDet('");
      builder.append(tabIndex);
      builder.append("','btc');");
    }
    MainUtil.runScript(this.activity.webView, builder.toString(), true);
  }
}
