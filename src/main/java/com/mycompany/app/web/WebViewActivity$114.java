/*
 * Calls showPending with pendingType and pendingValue, which are read when the task runs, not when
 * it was created.
 */
package com.mycompany.app.web;

class WebViewActivity$114 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$114(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        WebViewActivity webViewActivity = this.activity;
        webViewActivity.showPending(webViewActivity.pendingType, webViewActivity.pendingValue);
    }
}
