/*
 * When the web view reports a bundle, posts WebViewActivity$298$1 to the content frame; with no
 * frame nothing is posted and mBundleWaiting keeps its value.
 */
package com.mycompany.app.web;

import android.view.View;

    class WebViewActivity$298 implements WebNestView.WebBundleListener {
        public final WebViewActivity activity;

        public WebViewActivity$298(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBundle() {
            View frame = this.activity.mContentFrame;
            if (frame == null) {
                return;
            }

            frame.post(new WebViewActivity$298$1(this));
        }
    }
