package com.mycompany.app.main;

import android.view.View;

/**
 * The search bar's clear button empties the words (the list then shows every row again).
 */
class MainListView2$25 implements View.OnClickListener {
    public final MainListView2 this$0;

    public MainListView2$25(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onClick(View v) {
        if (this$0.mSearchEdit != null) {
            this$0.mSearchEdit.setText(null);
        }
    }
}
