/*
 * Handles the list screen's back button by taking the first matching action in order: do nothing
 * while a dialog is open, call handleBack when search mode has an active adapter query, notify the
 * listener's onClose when a top bar is shown, otherwise finish the activity.
 */
package com.mycompany.app.main;

import android.app.Activity;
import android.view.View;

class MainListBackClickListener implements View.OnClickListener {
    public final MainListView listView;

    public MainListBackClickListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onClick(View view) {
        MainListView mainListView = this.listView;
        if (mainListView.hasOpenDialog()) {
            return;
        }
        if (this.listView.searchMode) {
            MainListAdapter mainListAdapter = this.listView.listAdapter;
            if (mainListAdapter != null && mainListAdapter.queryActive) {
                this.listView.handleBack();
                return;
            }
        }
        // With a top bar the click is consumed even when no listener is set; the activity is
        // finished only in the layout without a top bar.
        if (mainListView.hasTopBar) {
            MainListListener mainListListener = this.listView.listener;
            if (mainListListener != null) {
                mainListListener.onClose();
                return;
            }
            return;
        }
        Activity activity = this.listView.activity;
        if (activity == null) {
            return;
        }
        activity.finish();
    }
}
