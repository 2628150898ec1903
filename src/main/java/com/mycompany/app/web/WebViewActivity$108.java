/*
 * Posted task that calls refreshView with true on the owning activity.
 */
package com.mycompany.app.web;

class WebViewActivity$108 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$108(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshView(true);
    }
}
