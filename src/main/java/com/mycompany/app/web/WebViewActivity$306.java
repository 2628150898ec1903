/*
 * Initializes MobileAds on a worker thread unless ads are already ready or disabled for this
 * context. The completion callback sets mAdsReady, so any run after initialization has finished
 * returns at the first check without initializing again.
 */
package com.mycompany.app.web;

import com.google.android.gms.android.MobileAds;
import com.google.android.gms.android.initialization.InitializationStatus;
import com.google.android.gms.android.initialization.OnInitializationCompleteListener;
import com.mycompany.app.main.MainApp;

    class WebViewActivity$306 extends Thread {
        public final WebViewActivity activity;

        public WebViewActivity$306(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (this.activity.mAdsReady) {
                return;
            }

            if (!MainApp.isAdsEnabled(this.activity.context)) {
                return;
            }

            MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    WebViewActivity$306.this.activity.mAdsReady = true;
                }
            });
        }
    }
