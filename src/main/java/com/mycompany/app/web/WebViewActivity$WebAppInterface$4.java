package com.mycompany.app.web;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * A medium the page's download script picked (WebAppInterface.onMediaDown), on its own thread:
 * addresses relative to the page are made whole, then the choice runs on the main thread ($4$1).
 */
class WebViewActivity$WebAppInterface$4 extends Thread {
    public final WebViewActivity.WebAppInterface this$1;
    public final String url;
    public final String imageUrl;

    public WebViewActivity$WebAppInterface$4(WebViewActivity.WebAppInterface outer, String url, String imageUrl) {
        this.this$1 = outer;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        WebViewActivity activity = this$1.this$0;
        String page = activity.pageUrl;
        Handler handler = activity.handler;
        if (handler != null) {
            handler.post(new WebViewActivity$WebAppInterface$4$1(this, whole(page, url), whole(page, imageUrl)));
        }
    }

    public static String whole(String page, String url) {
        if (TextUtils.isEmpty(url) || URLUtil.isNetworkUrl(url) || TextUtils.isEmpty(page)) {
            return url;
        }
        try {
            return new java.net.URL(new java.net.URL(page), url).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
