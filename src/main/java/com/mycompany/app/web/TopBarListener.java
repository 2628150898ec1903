/*
 * Handles top bar clicks the same way the bottom bar listener does, but checks and updates topBar.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyBarView;

class TopBarListener implements MyBarView.BarListener {
    private final WebViewActivity activity;

    TopBarListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarClick(int i, View view, boolean b) {
        if (activity.topBar == null) { return; }
        if (i == 1001) {
            WebViewActivity.showBarMenu(activity, view);
            return;
        }
        if (i == 35) {
            // Id 35 while topBar is loading stops the page load with the current progress and
            // consumes the click.
            if (activity.topBar.loading) {
                if (activity.webView != null) {
                    activity.stopPageLoad(activity.webView.getProgress());
                    activity.webView.stopLoading();
                }

                return;
            }
            activity.topBar.setIconLoad(true);
        } else if (i == 51) {
            // Id 51 records the clicked view in barAnchor before the click is forwarded.
            activity.barAnchor = view;
        }

        activity.onBarItemClick(view, i);
    }
}
