/*
 * Runs once on the UI thread after construction and picks the first way to extract media for a
 * load. For snsType 1 with reelType 1, it takes a reel id from the stored request url. When both
 * that id and the app's web token exist, it asks MainUtil.loadReelData to fetch reel data into the
 * reel view; any missing piece falls back to loadPage. For snsType 1 with another reelType, it
 * starts a WebSnsInsta whose result arrives in WebSnsLoad$9. Every other snsType goes straight to
 * loadPage.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;

class WebSnsLoad$1 implements Runnable {
    public final WebSnsLoad load;

    public WebSnsLoad$1(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void run() {
        WebSnsLoad load = this.load;
        if (load.snsType == 1) {
            if (load.reelType == 1) {
                // Does nothing once finish has cleared isLoading, or when no reel view was given.
                if (load.isLoading && load.reelView != null) {
                    String reelUrl = load.reelUrl;
                    String token = null;
                    int length;
                    String reelId;
                    // the reel id follows the fixed 60-character request prefix
                    if (reelUrl != null && (length = reelUrl.length()) != 0 && length > 60
                            && reelUrl.startsWith("https://www.instagram.com/api/v1/feed/reels_media/?reel_ids=")) {
                        reelId = MainUtil.getReelId(MainUtil.decodeUrlText(reelUrl.substring(60)));
                    } else {
                        reelId = null;
                    }
                    // Stored on the load so loadReelText can match parsed reel data against this
                    // id later.
                    load.reelId = reelId;
                    if (TextUtils.isEmpty(reelId)) {
                        load.loadPage();
                    } else {
                        MainApp mainApp = MainApp.getApp(load.context);
                        if (mainApp != null) {
                            token = mainApp.webToken;
                        }
                        if (TextUtils.isEmpty(token)) {
                            load.loadPage();
                        } else {
                            MainUtil.loadReelData(load.reelView, token, load.reelUrl);
                        }
                    }
                }
            } else if (load.isLoading && load.snsInsta == null) {
                ViewGroup parentView = load.parentView;
                if (parentView != null) {
                    load.snsInsta = new WebSnsInsta(load.activity, parentView, load.targetUrl, new WebSnsLoad$9(load));
                }
            }
        } else {
            load.loadPage();
        }
    }
}
