/*
 * Does the same forwarding as WebViewActivity$303: it reports whether a tab was added to
 * WebViewActivity.onTabAdded for the held activity.
 */
package com.mycompany.app.web;

    class WebViewActivity$304 implements WebViewActivity.TabAddListener {
        public final WebViewActivity activity;

        public WebViewActivity$304(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdd(boolean added) {
            WebViewActivity.onTabAdded(this.activity, added);
        }
    }
