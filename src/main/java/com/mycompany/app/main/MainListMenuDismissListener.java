/*
 * Clears MainListView.optionsMenu when the options popup closes, which lets
 * MainListMenuClickListener open a new popup on the next click.
 */
package com.mycompany.app.main;

import android.widget.PopupMenu;

class MainListMenuDismissListener implements PopupMenu.OnDismissListener {
    public final MainListView listView;

    public MainListMenuDismissListener(MainListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        if (this.listView.optionsMenu != null) {
            this.listView.optionsMenu.dismiss();
            this.listView.optionsMenu = null;
        }
    }
}
