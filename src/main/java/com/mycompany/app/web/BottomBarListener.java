/*
 * Forwards bottom bar clicks to the activity's onBarItemClick, handling a few ids first, and does
 * nothing at all when bottomBar is null.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyBarView;

class BottomBarListener implements MyBarView.BarListener {
    private final WebViewActivity activity;

    BottomBarListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarClick(int i, View view, boolean b) {
        if (activity.bottomBar == null) { return; }
        if (i == 1001) {
            WebViewActivity.showBarMenu(activity, view);
            return;
        }
        if (i == 35) {
            // While loading, id 35 stops the page load and returns without forwarding the click.
            if (activity.bottomBar.loading) {
                if (activity.webView != null) {
                    activity.stopPageLoad(activity.webView.getProgress());
                    activity.webView.stopLoading();
                }

                return;
            }
            activity.bottomBar.setIconLoad(true);
        } else if (i == 51) {
            // Stored on the activity before the click is forwarded.
            activity.barAnchor = view;
        }

        activity.onBarItemClick(view, i);
    }
}
