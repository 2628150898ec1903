/*
 * Preloads the activity's pending load URL with its extra data on a worker thread; nothing happens
 * when no web view exists yet.
 */
package com.mycompany.app.web;

    class WebViewActivity$29 extends Thread {
        public final WebViewActivity activity;

        public WebViewActivity$29(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            WebNestView webView = this.activity.webView;
            if (webView != null) {
                webView.preloadUrl(this.activity.mLoadUrl, this.activity.loadExtra, true);
            }

        }
    }
