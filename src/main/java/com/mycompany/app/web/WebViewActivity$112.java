/*
 * Reads the selected index of the page's first select whose id contains "player-speed" and passes
 * it to WebVideoFull.setSpeedIndex. The script returns -1 when no such element exists.
 * evaluateJavascript delivers the result as JSON text, so the callback receives strings such as
 * "2" or "-1".
 */
package com.mycompany.app.web;

import android.webkit.ValueCallback;

class WebViewActivity$112 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$112(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        if (this.activity.webView != null) {
            this.activity.webView.evaluateJavascript("(function(){var yspd=document.querySelector(\"select[id*='player-speed']\");if(!yspd){return -1;}return yspd.selectedIndex;})();", new ValueCallback() {
                @Override
                public final void onReceiveValue(Object value) {
                    WebVideoFull.setSpeedIndex(WebViewActivity$112.this.activity.context, WebViewActivity$112.this.activity.webView, (String) value);
                }
            });
        }
    }
}
