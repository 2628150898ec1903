/*
 * Runs on the UI thread once a web bundle is ready, opening the URL request stored on the activity
 * and then clearing mBundleWaiting.
 */
package com.mycompany.app.web;

        class WebViewActivity$298$1 implements Runnable {
            public final WebViewActivity$298 owner;

            public WebViewActivity$298$1(WebViewActivity$298 owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                String url = this.owner.activity.mOpenUrl;
                boolean flag = this.owner.activity.mOpenFlag;
                boolean option = this.owner.activity.mOpenOption;
                // The stored request is cleared before openUrl runs, so a new request recorded
                // during that call is not wiped afterwards.
                this.owner.activity.mOpenUrl = null;
                this.owner.activity.mOpenFlag = false;
                this.owner.activity.mOpenOption = false;
                this.owner.activity.openUrl(url, flag, option);
                this.owner.activity.mBundleWaiting = false;
            }
        }
