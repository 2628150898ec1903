package com.mycompany.app.main;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a group's header row opens or closes it, unless a dialog is open; a close it starts is
 * recorded (collapsePending) for the collapse listener.
 */
class MainListGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final MainListView listView;

    public MainListGroupClickListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (this.listView.hasOpenDialog()) {
            return true;
        }
        MainListAdapter adapter = this.listView.listAdapter;
        if (adapter != null) {
            adapter.groupClicked = true;
            adapter.collapsePending = parent.isGroupExpanded(groupPosition);
        }
        return false;
    }
}
