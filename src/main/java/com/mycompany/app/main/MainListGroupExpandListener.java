package com.mycompany.app.main;

import android.widget.ExpandableListView;

/**
 * An opened group may now be pinned at the list's top: the pinned header is updated once the list
 * has laid out its rows.
 */
class MainListGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final MainListView listView;

    public MainListGroupExpandListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        if (this.listView.expandListView == null) {
            return;
        }
        this.listView.expandListView.post(() -> {
            if (this.listView.expandListView != null) {
                this.listView.animateFloatingGroup(false);
            }
        });
    }
}
