/*
 * Handles clicks on the tab dialog's overflow menu by acting on the shared DialogTabMain according
 * to item ids 0 to 5. Id 0 builds a second popup, anchored on menuButton, for choosing the list
 * type; DialogTabMain$15 handles its clicks and DialogTabMain$16 handles its dismissal. Ids 1 to 4
 * each flip a static preference flag and save it through PrefSet. Id 5 opens the tab search view.
 * Every branch returns true, including unknown ids, so the click always counts as handled.
 */
package com.mycompany.app.dialog;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyButtonImage;

class DialogTabMain$13 implements PopupMenu.OnMenuItemClickListener {
    public final DialogTabMain dialog;

    public DialogTabMain$13(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                final MyButtonImage myButtonImage = dialog.menuButton;
                // A list popup is built only when none is stored in listPopup, so repeated clicks
                // do not stack popups.
                if (dialog.listPopup == null) {
                    if (dialog.listPopup != null) {
                        dialog.listPopup.dismiss();
                        dialog.listPopup = null;
                    }
                    if (myButtonImage != null) {
                        // In dark mode the popup is built from a themed context wrapper instead of
                        // the bare activity.
                        if (MainApp.isDarkMode) {
                            dialog.listPopup = new PopupMenu(new ContextThemeWrapper(dialog.activity, 2131951939), myButtonImage);
                        } else {
                            dialog.listPopup = new PopupMenu(dialog.activity, myButtonImage);
                        }
                        Menu menu = dialog.listPopup.getMenu();
                        // Adds three checkable entries with item ids 0, 1 and 2. Entry i is titled
                        // LIST_NAMES[LIST_TYPES[i]] and is checked when PrefZone.mTabListType
                        // equals LIST_TYPES[i], so the current type shows ticked.
                        for (int i = 0; i < 3; i++) {
                            menu.add(0, i, 0, DialogTabMain.LIST_NAMES[DialogTabMain.LIST_TYPES[i]]).setCheckable(true).setChecked(PrefZone.mTabListType == DialogTabMain.LIST_TYPES[i]);
                        }
                        dialog.listPopup.setOnMenuItemClickListener(new DialogTabMain$15(dialog));
                        dialog.listPopup.setOnDismissListener(new DialogTabMain$16(dialog));
                        dialog.listPopup.show();
                    }
                }
                return true;
            case 1:
                // Mini mode is flipped and saved, and then the whole dialog is dismissed rather
                // than having its grids relaid out.
                boolean miniMode = !PrefZone.mTabMiniMode;
                PrefZone.mTabMiniMode = miniMode;
                PrefSet.setBoolean(15, dialog.context, "mTabMiniMode", miniMode);
                dialog.dismiss();
                return true;
            case 2:
                // Both tab grids are relaid out here, each only if it exists, so the new setting
                // shows while the dialog stays open.
                PrefZtwo.mTabDown2 = !PrefZtwo.mTabDown2;
                PrefSet.setBoolean(16, dialog.context, "mTabDown2", PrefZtwo.mTabDown2);
                if (dialog.tabGrid != null) {
                    dialog.tabGrid.updateLayout();
                }
                if (dialog.secretGrid != null) {
                    dialog.secretGrid.updateLayout();
                }
                return true;
            case 3:
                // The swipe-delete and undelete toggles (ids 3 and 4) only store the flag; nothing
                // on screen is refreshed.
                PrefZone.mSwipeDelete = !PrefZone.mSwipeDelete;
                PrefSet.setBoolean(15, dialog.context, "mSwipeDelete", PrefZone.mSwipeDelete);
                return true;
            case 4:
                boolean undelete = !PrefZone.mTabUndelete;
                PrefZone.mTabUndelete = undelete;
                PrefSet.setBoolean(15, dialog.context, "mTabUndelete", undelete);
                return true;
            case 5:
                // The search view is created once. A further click while tabFind is set does
                // nothing, and the view cannot be created without a mainLayout to attach to.
                if (dialog.tabFind == null && dialog.mainLayout != null) {
                    dialog.tabFind = new DialogTabFind(dialog.activity, dialog.context, dialog.mainLayout, dialog.isSecret, false, new DialogTabMain$29(dialog));
                }
                return true;
            default:
                return true;
        }
    }
}
