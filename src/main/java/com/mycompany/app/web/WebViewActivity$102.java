package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.WebView;

class WebViewActivity$102 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$102(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        WebViewActivity webViewActivity = this.activity;
        WebView webView = webViewActivity.jsView;
        String str = webViewActivity.jsUrl;
        webViewActivity.jsView = null;
        webViewActivity.jsUrl = null;
        if (webView != null) {
            String str2 = "android";
            // Plain http pages do not get the JS bridge
            if (TextUtils.isEmpty(str) || !str.startsWith("http://")) {
                webView.addJavascriptInterface(this.activity.new WebAppInterface(), str2);
            } else {
                webView.removeJavascriptInterface(str2);
            }
        }
    }
}
