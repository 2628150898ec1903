/*
 * Finishes start-up in two steps. initMain runs first, and if it produced a web view and a main
 * layout, the tab, bar, page and done initialisers are posted to the main layout's queue to run in
 * that order on a later pass.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$4 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$4(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        activity.initMain();
        if (activity.webView == null) {
            return;
        }
        View mainLayout = activity.mainLayout;
        if (mainLayout == null) {
            return;
        }
        mainLayout.post(new Runnable() {
            @Override
            public final void run() {
                WebViewActivity$4 parent = WebViewActivity$4.this;
                WebViewActivity activity = parent.activity;
                activity.initTabs();
                parent.activity.initBars();
                parent.activity.initPage();
                parent.activity.initDone();
            }
        });
    }
}
