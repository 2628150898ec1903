/*
 * Reacts to check taps from the list adapter: a single item's checked state is flipped, or a group
 * tap is passed to MainListView.toggleGroupSelection, and both are ignored while interaction is
 * blocked.
 */
package com.mycompany.app.main;

class MainListCheckListener implements MainListAdapter.ListRectListener {
    public final MainListView listView;

    public MainListCheckListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onItemCheckToggled(int position) {
        if (this.listView.isInteractionBlocked()) {
            return;
        }
        // The bounds test skips positions outside checkedArray, but the count text and selection
        // are still refreshed afterwards.
        if (this.listView.listAdapter.checkedArray != null && position >= 0 && position < this.listView.listAdapter.checkedArray.length) {
            this.listView.listAdapter.setChecked(position, !this.listView.listAdapter.checkedArray[position]);
        }
        this.listView.updateCountText();
        this.listView.refreshSelection();
    }

    /** A group's check: all its items checked, or none. */
    @Override
    public final void onRectClick(int groupPos) {
        if (this.listView.isInteractionBlocked()) {
            return;
        }
        MainListView.toggleGroupSelection(this.listView, groupPos);
    }
}
