/*
 * Reads and clears the pending nested view in jsNestView. It marks the view with setJsAdded(true)
 * and attaches a new WebAppInterface under the name "android"; a null hand-off does nothing.
 */
package com.mycompany.app.web;

class WebViewActivity$104 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$104(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        WebViewActivity webViewActivity = this.activity;
        WebNestView webNestView = webViewActivity.jsNestView;
        webViewActivity.jsNestView = null;
        if (webNestView != null) {
            webNestView.setJsAdded(true);
            webNestView.addJavascriptInterface(this.activity.new WebAppInterface(), "android");
        }
    }
}
