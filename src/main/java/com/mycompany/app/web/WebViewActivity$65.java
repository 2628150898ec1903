/*
 * WebViewClient for a nested web view (a WebNestView inside a WebNestFrame) opened for one tab. On
 * page start and page finish it passes the URL to WebViewActivity.checkUrl and refreshes the web
 * state; a new thread then runs checkState and, with ad blocking on, the ad filter. Resource
 * requests may be answered with a local, block or clean response. When a page finishes, the nested
 * view is removed from the activity and its frame hidden; its cache is also cleared when this runs
 * on the UI thread through mainView.
 */
package com.mycompany.app.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;

class WebViewActivity$65
  extends WebViewClient
{
  public final WebViewActivity activity;
  public final WebNestFrame nestFrame;
  public final WebNestView nestView;
  /**
   * Tab index passed to checkState.
   */
  public final int index;
  /**
   * Tag passed to the ad path lookup and to the block response.
   */
  public final String tag;
  /**
   * Tab URL used for the ad filter, user-script settings, ad path lookup and clean mode, as
   * opposed to the page URL of each callback.
   */
  public final String url;
  
  public WebViewActivity$65(WebViewActivity webViewActivity, WebNestView webNestView, int tabIndex, String tabUrl, WebNestFrame webNestFrame, String tabTag)
  {
    this.activity = webViewActivity;
    this.nestView = webNestView;
    this.index = tabIndex;
    this.url = tabUrl;
    this.nestFrame = webNestFrame;
    this.tag = tabTag;
  }
  
  public void onPageFinished(WebView view, final String pageUrl)
  {
    WebViewActivity.checkUrl(this.activity, view, pageUrl);
    MainUtil.updateWebState();
    // checkState and the ad filter run on a new thread each time, so the callback does not wait
    // for them.
    new Thread()
    {
      public final void run()
      {
        WebViewActivity$65 client = WebViewActivity$65.this;
        client.nestView.checkState(true, client.index, null);
        if (PrefWeb.adBlock)
        {
          WebNestView webNestView = client.nestView;
          String tabUrl = client.url;
          webNestView.applyAdFilter(pageUrl, tabUrl, false);
        }
      }
    }.start();
    if (PrefWeb.userScript) {
      // User-script settings get true here and false in onPageStarted.
      this.nestView.updateSetting(pageUrl, this.url, true);
    }
    WebViewActivity webActivity = this.activity;
    View mainView = webActivity.mainView;
    // Without mainView the cleanup runs at once on the current thread and skips clearCache.
    if (mainView == null)
    {
      webActivity.removeNestView(this.nestView);
      this.nestFrame.setVisibility(8);
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        WebViewActivity$65 client = WebViewActivity$65.this;
        client.activity.removeNestView(client.nestView);
        client.nestView.clearCache(false);
        client.nestFrame.setVisibility(8);
      }
    });
  }
  
  public void onPageStarted(WebView view, final String pageUrl, Bitmap favicon)
  {
    WebViewActivity.checkUrl(this.activity, view, pageUrl);
    MainUtil.updateWebState();
    new Thread()
    {
      public final void run()
      {
        WebViewActivity$65 client = WebViewActivity$65.this;
        client.nestView.checkState(true, client.index, null);
        if (PrefWeb.adBlock)
        {
          WebNestView webNestView = client.nestView;
          String tabUrl = client.url;
          webNestView.applyAdFilter(pageUrl, tabUrl, false);
        }
      }
    }.start();
    if (PrefWeb.userScript) {
      this.nestView.updateSetting(pageUrl, this.url, false);
    }
  }
  
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
  {
    // A null request or URL falls through to null, which lets WebView load it normally.
    if ((request != null) && (request.getUrl() != null))
    {
      String requestUrl = request.getUrl().toString();
      WebViewActivity webActivity = this.activity;
      WebViewActivity.checkUrl(webActivity, view, requestUrl);
      // With zones enabled, a local response takes priority over the ad and clean checks.
      if (PrefZone.useZone)
      {
        WebResourceResponse response = MainUtil.getLocalResponse(webActivity.appContext, requestUrl);
        if (response != null) {
          return response;
        }
      }
      boolean allowed;
      // With ad blocking off, every request counts as allowed.
      if (PrefWeb.adBlock) {
        allowed = DataBookAds.getInstance().hasPath(this.tag, this.url);
      } else {
        allowed = true;
      }
      int cleanMode = WebViewActivity.getCleanMode(webActivity, this.url);
      // A blocked request returns the block response when one is built; otherwise it loads
      // normally, even if cleanMode is set. An allowed request with a nonzero cleanMode returns
      // the clean response.
      if (!allowed)
      {
        WebResourceResponse response = WebClean.getBlockResponse(view, request, this.tag, this.url, requestUrl, false, cleanMode);
        if (response != null) {
          return response;
        }
      }
      else if (cleanMode != 0)
      {
        return WebClean.getCleanResponse(request, requestUrl, cleanMode);
      }
    }
    return null;
  }
  
  /**
   * The API 24 variant only records the URL and returns false, so WebView loads it itself.
   */
  @TargetApi(24)
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
  {
    if ((request != null) && (request.getUrl() != null))
    {
      String requestUrl = request.getUrl().toString();
      WebViewActivity.checkUrl(this.activity, view, requestUrl);
      MainUtil.updateWebState();
    }
    return false;
  }
  
  public boolean shouldOverrideUrlLoading(WebView view, String requestUrl)
  {
    // An empty URL is dropped: returning true cancels the load.
    if (TextUtils.isEmpty(requestUrl)) {
      return true;
    }
    WebViewActivity.checkUrl(this.activity, view, requestUrl);
    MainUtil.updateWebState();
    // The older variant loads the URL into the nested view itself and returns true to stop
    // WebView's own load.
    this.nestView.loadUrl(requestUrl);
    return true;
  }
}
