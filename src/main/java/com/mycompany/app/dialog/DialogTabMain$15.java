/*
 * Applies the list type chosen in the popup that DialogTabMain$13 builds. It stores the type in
 * PrefZone and through PrefSet, lets the dialog apply it, and then resets the padding of both tab
 * grids' list views.
 */
package com.mycompany.app.dialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;

class DialogTabMain$15 implements PopupMenu.OnMenuItemClickListener {
    /**
     * Number of list-type entries; each item id is reduced modulo this number before it indexes
     * LIST_TYPES.
     */
    public final int count = 3;
    public final DialogTabMain dialog;

    public DialogTabMain$15(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Item id 2, for example, gives 2 % 3 = 2 and so selects LIST_TYPES[2].
        int i = DialogTabMain.LIST_TYPES[menuItem.getItemId() % this.count];
        // If the picked type is already in use, the method returns early, so nothing is saved or
        // relaid out.
        if (PrefZone.mTabListType == i) {
            return true;
        }
        PrefZone.mTabListType = i;
        PrefSet.setInt(dialog.context, 15, DialogTabMain.LIST_TYPES[menuItem.getItemId() % this.count], "mTabListType");
        dialog.applyListType();
        if (dialog.tabGrid != null && dialog.tabGrid.listView != null) {
            // Type 0 gets only horizontal listPad padding; any other type gets gridPadX and
            // gridPadY on all four sides.
            if (PrefZone.mTabListType != 0) {
                dialog.tabGrid.listView.setPadding(MainApp.gridPadX, MainApp.gridPadY, MainApp.gridPadX, MainApp.gridPadY);
            } else {
                dialog.tabGrid.listView.setPadding(MainApp.listPad, 0, MainApp.listPad, 0);
            }
        }
        if (dialog.secretGrid != null && dialog.secretGrid.listView != null) {
            if (PrefZone.mTabListType != 0) {
                dialog.secretGrid.listView.setPadding(MainApp.gridPadX, MainApp.gridPadY, MainApp.gridPadX, MainApp.gridPadY);
            } else {
                dialog.secretGrid.listView.setPadding(MainApp.listPad, 0, MainApp.listPad, 0);
            }
        }
        return true;
    }
}
