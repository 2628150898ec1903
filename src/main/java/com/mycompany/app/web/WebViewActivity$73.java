/*
 * Download listener that passes each download the WebView reports to
 * WebViewActivity.startDownload. It hands over the URL, content disposition, MIME type and length,
 * but not the user agent.
 */
package com.mycompany.app.web;

import android.webkit.DownloadListener;

class WebViewActivity$73
  implements DownloadListener
{
  public final WebViewActivity activity;
  
  public WebViewActivity$73(WebViewActivity webViewActivity)
  {
    this.activity = webViewActivity;
  }
  
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
  {
    WebViewActivity.startDownload(this.activity, url, contentDisposition, mimeType, contentLength, true);
  }
}
