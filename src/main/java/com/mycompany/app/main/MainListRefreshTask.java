/*
 * Finishes a scroll started by MainListScrollTask, which posts it: animates the floating group,
 * hides the header, then either clears the adapter's highlight or highlights one position.
 */
package com.mycompany.app.main;

class MainListRefreshTask implements Runnable {
    public final MainListView listView;
    public final boolean clearData;
    public final boolean selectItem;
    public final int position;

    public MainListRefreshTask(final MainListView mainListView, final boolean a, final boolean b, final int position) {
        this.listView = mainListView;
        this.clearData = a;
        this.selectItem = b;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.listView.expandListView == null) {
            return;
        }
        this.listView.animateFloatingGroup(true);
        this.listView.hideHeader();
        // clearData takes precedence over selectItem: when both are true only the highlight is
        // cleared, and when both are false the highlight is left unchanged.
        if (this.clearData) {
            if (this.listView.listAdapter != null) {
                this.listView.listAdapter.clearHighlight();
            }
        } else if (this.selectItem && this.listView.listAdapter != null) {
            this.listView.listAdapter.setHighlight(this.position);
        }
    }
}
