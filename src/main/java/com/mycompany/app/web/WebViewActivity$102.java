/*
 * Attaches or detaches the "android" JavaScript bridge on a pending WebView when this task runs.
 * The view and its url come from two activity fields that work as a one-shot hand-off.
 */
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
        String url = webViewActivity.jsUrl;
        // Both hand-off fields are cleared before the check, so a second run without a new
        // hand-off finds a null view and does nothing.
        webViewActivity.jsView = null;
        webViewActivity.jsUrl = null;
        if (webView != null) {
            // Plain http pages do not get the JS bridge
            if (TextUtils.isEmpty(url) || !url.startsWith("http://")) {
                webView.addJavascriptInterface(this.activity.new WebAppInterface(), "android");
            } else {
                webView.removeJavascriptInterface("android");
            }
        }
    }
}
