/*
 * Handles the download-page dialog result by storing the URL, name and current favicon on the
 * activity for the later save thread. It then has the web view save the page as a web archive, and
 * WebViewActivity$203 receives the resulting path.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogDownPage;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$201
    implements DialogDownPage.DownPageListener
{
    public final WebViewActivity activity;

    public WebViewActivity$201(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onResult(String url, String name)
    {
        WebNestView webView = activity.webView;
        if(webView == null)
            return;
        activity.mSaveUrl = url;
        activity.mSaveName = name;
        activity.mSaveIcon = webView.getFavicon();
        String dir = MainUtil.getCachePath(activity.context, ".page");
        // The file name is the current time in milliseconds plus .mht, giving a path such as
        // <cache>/.page/123456.mht, so each save gets its own file.
        String path = (new StringBuilder()).append(dir).append("/").append(System.currentTimeMillis()).append(".mht").toString();
        activity.webView.saveWebArchive(path, false, new WebViewActivity$203(activity));
    }
}
