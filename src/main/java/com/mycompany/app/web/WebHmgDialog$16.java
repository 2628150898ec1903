/*
 * Loads the work URL into the hidden WebView once the constructor's post runs, setting mWebLoad to
 * 0 first; if the WebView was destroyed, it does nothing.
 */
package com.mycompany.app.web;

import android.webkit.WebView;

class WebHmgDialog$16 implements Runnable {
    public final WebHmgDialog dialog;

    public WebHmgDialog$16(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        WebView webView = dialog.mWebView;
        if (webView == null) {
            return;
        }
        dialog.mWebLoad = 0;
        webView.loadUrl(dialog.mWorkUrlStr);
    }
}
