/*
 * Applies a tab list type picked in the type popup and saves it through PrefZone and PrefSet.
 */
package com.mycompany.app.dialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;

class DialogTabMini$15 implements PopupMenu.OnMenuItemClickListener {
    public final DialogTabMini dialog;
    public final int typeCount;

    public DialogTabMini$15(DialogTabMini mini) {
        dialog = mini;
        typeCount = 3;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The id is reduced modulo 3 before indexing LIST_TYPES, so id 4 would map to
        // LIST_TYPES[1] and the index never passes the array.
        int type = DialogTabMain.LIST_TYPES[item.getItemId() % typeCount];
        // Picking the type already in use changes nothing.
        if (PrefZone.mTabListType == type) {
            return true;
        }
        boolean wasFirstType = PrefZone.mTabListType == 0;
        boolean isFirstType = type == 0;
        PrefZone.mTabListType = type;
        PrefSet.setInt(dialog.context, 15, type, "mTabListType");
        // Switching to or from the first type needs a new dialog
        if (wasFirstType != isFirstType) {
            dialog.dismiss();
        } else {
            dialog.reloadList();
        }
        return true;
    }
}
