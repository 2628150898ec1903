/*
 * Click listener that opens the list book dialog through MainListView.openListBookDialog, with no
 * checks of its own.
 */
package com.mycompany.app.main;

import android.view.View;

class MainListUpdateClickListener implements View.OnClickListener {
    public final MainListView listView;

    public MainListUpdateClickListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onClick(View view) {
        this.listView.openListBookDialog();
    }
}
