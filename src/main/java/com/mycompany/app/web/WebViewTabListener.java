/*
 * Connects the tab dialog to the activity. Apply and tab selection close the dialog, then post the
 * follow-up work to mContentFrame so it runs later on its thread, and the work is dropped when
 * mContentFrame is null.
 */
package com.mycompany.app.web;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.dialog.DialogTabMain;

import java.util.List;

class WebViewTabListener implements DialogTabMain.ListTabListener {
    final WebViewActivity activity;

    WebViewTabListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApply(boolean refresh) {
        activity.closeTabMainDialog();
        if (activity.mContentFrame == null) {
            return;
        }
        activity.mContentFrame.post(new TabUpdateRunnable(this, refresh));
    }

    @Override
    public void setTabList(int cur, List list) {
        // A null or empty list closes the tabs instead of being stored.
        if (list == null || list.isEmpty()) {
            activity.closeTabs(false);
            return;
        }
        activity.tabList = list;
        // The list and index are set first, then the tab list and tab bar are refreshed.
        activity.tabIndex = cur;
        activity.updateTabList();
        activity.updateTabBar(2, true);
    }

    @Override
    public void onTabSelected(int idx, boolean hide) {
        activity.closeTabMainDialog();
        if (activity.mContentFrame == null) {
            return;
        }
        activity.mContentFrame.post(new TabPositionRunnable(this, hide, idx));
    }

    @Override
    public void notifyChanged() {
        RecyclerView.Adapter adapter = activity.tabBarAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
