package com.mycompany.app.main;

import android.view.View;

/**
 * The search bar's back button: the search closes and the folder's rows come back.
 */
class MainListView2$24 implements View.OnClickListener {
    public final MainListView2 this$0;

    public MainListView2$24(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onClick(View v) {
        this$0.closeSearch();
    }
}
