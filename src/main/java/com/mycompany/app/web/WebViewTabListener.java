package com.mycompany.app.web;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.dialog.DialogTabMain;

import java.util.List;

/**
 * Forwards tab dialog callbacks to the activity, closing the tab main dialog before any tab view
 * or position change.
 */
class WebViewTabListener implements DialogTabMain.ListTabListener {
    final WebViewActivity activity;

    WebViewTabListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateTabView(boolean refresh) {
        activity.closeTabMainDialog();
        if (activity.bodyLayout == null) {
            return;
        }
        // Posted rather than run inline, so the update runs on a later main-loop pass after the
        // dialog close above.
        activity.bodyLayout.post(new TabUpdateRunnable(this, refresh));
    }

    @Override
    public void setTabList(int cur, List list) {
        // A null or empty list closes the tab list instead, so tabList is never set to an empty
        // list here.
        if (list == null || list.isEmpty()) {
            activity.closeTabList(false);
            return;
        }
        activity.tabList = list;
        activity.tabIndex = cur;
        activity.updateTabList();
        activity.setTabMode(2, true);
    }

    @Override
    public void setTabPosition(int idx, boolean hide) {
        activity.closeTabMainDialog();
        if (activity.bodyLayout == null) {
            return;
        }
        // Also posted to bodyLayout; nothing happens when bodyLayout is null.
        activity.bodyLayout.post(new TabPositionRunnable(this, hide, idx));
    }

    @Override
    public void refreshTabAdapter() {
        RecyclerView.Adapter adapter = activity.tabAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
