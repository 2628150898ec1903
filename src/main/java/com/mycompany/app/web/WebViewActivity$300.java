/*
 * Loads tab data on a worker thread, then on the UI thread builds the first web view and its
 * frame, registers them as the current tab and restores the page state. The restore uses
 * mStateItem when it is set and otherwise the saved mRestoreData string. It then refreshes the
 * title, navigation buttons and tab bar before clearing mTabLoading.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.db.book.DbTabState;

    class WebViewActivity$300 extends Thread {
        public final WebViewActivity activity;

        public WebViewActivity$300(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.prepareTabData(true);
            View frame = this.activity.mContentFrame;
            if (frame == null) {
                return;
            }

            frame.post(new Runnable() {
                @Override
                public void run() {
                    // The frame may be gone between posting and running; in that case nothing is
                    // built and mTabLoading is left as it was.
                    if (activity.mContentFrame == null) {
                        return;
                    }

                    String restoreData = activity.mRestoreData;
                    activity.mRestoreData = null;
                    activity.webView = new WebNestView(WebViewActivity$300.this.activity);
                    activity.webView.setDeskMode(activity.mDeskMode);
                    activity.webFrame = new WebNestFrame(WebViewActivity$300.this.activity);
                    // The shortcut flag is set only when the load URL is the bundled shortcut
                    // asset page.
                    activity.webFrame.setShortcut("file:///android_asset/shortcut.html".equals(activity.mLoadUrl));
                    activity.addWebView(activity.webFrame, activity.webView, 0);
                    WebNestFrame webFrame = activity.webFrame;
                    webFrame.setLayoutParams(activity.getFrameParams(webFrame));
                    activity.initWebView();
                    activity.setWebTab(activity.mLoadUrl, activity.webFrame, activity.webView, 0);
                    WebTabAdapter.WebTabItem tabItem = activity.getTabItem(activity.tabIndex);
                    if (tabItem != null) {
                        tabItem.nestFrame = activity.webFrame;
                    }

                    activity.refreshWebState();
                    // mLoadUrl is read above for the shortcut flag and for setWebTab, and is
                    // cleared only here, after checkUrl has produced the URL that is actually
                    // loaded.
                    String url = activity.webView.checkUrl(activity.mLoadUrl, false);
                    activity.mLoadUrl = null;
                    activity.mLoadFlag = false;
                    activity.updateUrl(url, false, true);
                    DbTabState.StateItem stateItem = activity.mStateItem;
                    if (stateItem != null) {
                        activity.webView.loadStateItem(url, stateItem);
                    } else {
                        // The raw restore string is kept in mStateData only on this path; a
                        // restore from a state item leaves mStateData untouched.
                        activity.mStateData = restoreData;
                        activity.webView.loadStateData(url, restoreData);
                    }

                    activity.mStateItem = null;
                    activity.setTitleText(activity.getCurrentTitle());
                    activity.updateNavButtons();
                    activity.updateTabBar(2, true);
                    activity.mTabLoading = false;
                }
            });
        }
    }
