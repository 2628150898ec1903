/*
 * Supplies the adapter's head height straight from MainListView.expandedGroupIndex, a value
 * MainListTypeMenuListener resets to -1 when the view type changes.
 */
package com.mycompany.app.main;

class MainListHeadListener implements MainListAdapter.ListHeadListener {
    public final MainListView listView;

    public MainListHeadListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final int getHeadHeight() {
        return this.listView.expandedGroupIndex;
    }
}
