package com.mycompany.app.main;

import android.widget.PopupMenu;

/**
 * A menu of the list closed: another may open.
 */
class MainListView2$35 implements PopupMenu.OnDismissListener {
    public final MainListView2 this$0;

    public MainListView2$35(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        this$0.mPopupMenu = null;
    }
}
