/*
 * Feeds the list's progress bar: the loading state mirrors MainListView.reloadPending, progress is
 * always reported as 0, and the start callback does nothing.
 */
package com.mycompany.app.main;

import com.mycompany.app.view.MyProgressBar;

class MainListProgressListener implements MyProgressBar.MyProgressListener {
    public final MainListView listView;

    public MainListProgressListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final int getProgress() {
        return 0;
    }

    @Override
    public final void onProgressStart() {
    }

    @Override
    public final boolean isLoading() {
        return this.listView.reloadPending;
    }
}
