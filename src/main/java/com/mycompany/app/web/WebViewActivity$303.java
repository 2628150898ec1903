/*
 * Forwards the tab-added result to the static WebViewActivity.onTabAdded with its activity, so
 * callers can pass a listener object.
 */
package com.mycompany.app.web;

    class WebViewActivity$303 implements WebViewActivity.TabAddListener {
        public final WebViewActivity activity;

        public WebViewActivity$303(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdd(boolean added) {
            WebViewActivity.onTabAdded(this.activity, added);
        }
    }
