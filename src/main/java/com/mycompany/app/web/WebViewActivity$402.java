/*
 * Menu handler that chains two evaluateJavascript calls. The first reads the page's lang
 * attribute, and its callback starts the second, which reads the current selection and hands both
 * to WebViewActivity$402$1$1.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$402 implements MenuItem.OnMenuItemClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$402(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WebView webView = activity.webView;
        if (webView == null) {
            // The click is reported as handled even without a web view.
            return true;
        }
        webView.evaluateJavascript("document.documentElement.lang", new ValueCallback() {
            @Override
            public final void onReceiveValue(Object value) {
                String language = MainUtil.getScriptValue((String) value);
                // The web view is read again because the field may have been cleared before the
                // first script's result arrived.
                WebView webView = WebViewActivity$402.this.activity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("window.getSelection().toString()",
                            new WebViewActivity$402$1$1(WebViewActivity$402.this, language));
                }
            }
        });
        return true;
    }
}
