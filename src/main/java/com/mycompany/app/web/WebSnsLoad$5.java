/*
 * Handles the result of the check script run by checkPage. If the returned value contains
 * targetUrl, it resets checkCount and posts WebSnsLoad$5$2 after 400 ms to run the load script.
 * Otherwise it posts WebSnsLoad$5$1 after 400 ms to check again. An empty targetUrl stops the
 * cycle with no callback.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

class WebSnsLoad$5 implements ValueCallback<String> {
    public final WebSnsLoad load;

    public WebSnsLoad$5(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void onReceiveValue(String value) {
        String targetUrl = this.load.targetUrl;
        if (!TextUtils.isEmpty(targetUrl)) {
            if (!TextUtils.isEmpty(value) && value.contains(targetUrl)) {
                this.load.checkCount = 0;
                View view = this.load.webView;
                if (view != null) {
                    view.postDelayed(new WebSnsLoad$5$2(this), 400L);
                }
                return;
            }
            View view = this.load.webView;
            if (view != null) {
                view.postDelayed(new WebSnsLoad$5$1(this), 400L);
            }
        }
    }
}
