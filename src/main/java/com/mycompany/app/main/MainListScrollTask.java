/*
 * Scrolls the list to targetPosition only when that row is near or past the visible edges, then
 * posts a MainListRefreshTask carrying the highlight arguments.
 */
package com.mycompany.app.main;

import com.mycompany.app.fragment.FragmentExpandView;

class MainListScrollTask implements Runnable {
    public final MainListView listView;
    public final int targetPosition;
    public final int topOffset;
    public final boolean clearData;
    public final boolean selectItem;
    public final int selectPosition;

    public MainListScrollTask(MainListView mainListView, int targetPosition, int topOffset, boolean clearData, boolean selectItem, int selectPosition) {
        this.listView = mainListView;
        this.targetPosition = targetPosition;
        this.topOffset = topOffset;
        this.clearData = clearData;
        this.selectItem = selectItem;
        this.selectPosition = selectPosition;
    }

    @Override
    public final void run() {
        MainListView mainListView = this.listView;
        FragmentExpandView expandView = mainListView.expandListView;
        if (expandView == null) {
            return;
        }
        int i = this.targetPosition;
        if (mainListView.topPaddingEnabled) {
            i++;
        }
        // Example: first visible 10, last visible 20, no top padding: target 15 gives 15 > 12 and
        // 15 < 20, so no jump, while target 12 gives 12 <= 12 and jumps. setSelectionFromTop still
        // uses the unshifted targetPosition.
        if (i <= expandView.getFirstVisiblePosition() + 2 || i >= this.listView.expandListView.getLastVisiblePosition()) {
            this.listView.expandListView.setSelectionFromTop(this.targetPosition, this.topOffset);
        }
        // The refresh is posted rather than called, so it runs after this call returns.
        this.listView.expandListView.post(new MainListRefreshTask(this.listView, this.clearData, this.selectItem,
                this.selectPosition));
    }
}
