/*
 * Handles picks from the tab dialog's options menu by item id. Id 0 opens a second popup on the
 * option button that lists three list types, each checked against the saved type; $15 applies a
 * choice and $16 clears the reference on dismiss. Ids 1 to 4 each flip a boolean preference and
 * store it through PrefSet, then close the dialog, refresh both grids or do nothing more,
 * depending on the id. Id 5 opens a tab search view inside rootLayout. Every path returns true, so
 * the click counts as handled.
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

class DialogTabMini$13 implements PopupMenu.OnMenuItemClickListener {
    public final DialogTabMini dialog;

    public DialogTabMini$13(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) {
            // Shows the list type menu
            final MyButtonImage myButtonImage = dialog.optionButton;
            // Only one type popup may exist at a time; while one is open this pick does nothing.
            if (dialog.typePopup != null) {
                return true;
            }
            if (dialog.typePopup != null) {
                dialog.typePopup.dismiss();
                dialog.typePopup = null;
            }
            if (myButtonImage == null) {
                return true;
            }
            // In dark mode the popup is built on the activity wrapped in a separate theme, so its
            // colours follow that theme.
            if (MainApp.isDarkMode) {
                dialog.typePopup = new PopupMenu(new ContextThemeWrapper(dialog.activity, 2131951939), myButtonImage);
            } else {
                dialog.typePopup = new PopupMenu(dialog.activity, myButtonImage);
            }
            Menu menu = dialog.typePopup.getMenu();
            // Menu ids are positions 0 to 2, while the label and checked state come through
            // LIST_TYPES; $15 maps the id back through the same array.
            for (int i = 0; i < 3; i++) {
                MenuItem menuItem = menu.add(0, i, 0, DialogTabMain.LIST_NAMES[DialogTabMain.LIST_TYPES[i]]).setCheckable(true);
                int[] order = DialogTabMain.LIST_TYPES;
                menuItem.setChecked(PrefZone.mTabListType == order[i]);
            }
            dialog.typePopup.setOnMenuItemClickListener(new DialogTabMini$15(dialog));
            dialog.typePopup.setOnDismissListener(new DialogTabMini$16(dialog));
            dialog.typePopup.show();
            return true;
        }
        if (itemId == 1) {
            // After the toggle is saved the dialog closes; it is not rebuilt for the new mode
            // here.
            PrefZone.mTabMiniMode = !PrefZone.mTabMiniMode;
            PrefSet.setBoolean(15, dialog.context, "mTabMiniMode", PrefZone.mTabMiniMode);
            dialog.dismiss();
            return true;
        }
        if (itemId == 2) {
            // This flag affects the grid layout, so whichever grids exist are laid out again in
            // place and the dialog stays open.
            PrefZtwo.mTabDown2 = !PrefZtwo.mTabDown2;
            PrefSet.setBoolean(16, dialog.context, "mTabDown2", PrefZtwo.mTabDown2);
            if (dialog.normalGrid != null) {
                dialog.normalGrid.updateLayout();
            }
            if (dialog.secretGrid != null) {
                dialog.secretGrid.updateLayout();
            }
            return true;
        }
        if (itemId == 3) {
            PrefZone.mSwipeDelete = !PrefZone.mSwipeDelete;
            PrefSet.setBoolean(15, dialog.context, "mSwipeDelete", PrefZone.mSwipeDelete);
            return true;
        }
        if (itemId == 4) {
            PrefZone.mTabUndelete = !PrefZone.mTabUndelete;
            PrefSet.setBoolean(15, dialog.context, "mTabUndelete", PrefZone.mTabUndelete);
            return true;
        }
        // Any other id, or a search view that is already open, is ignored; the search view also
        // needs rootLayout to attach to.
        if (itemId != 5 || dialog.tabFind != null) {
            return true;
        }
        if (dialog.rootLayout == null) {
            return true;
        }
        // The stored tabFind reference is what blocks a second search view; $29 receives its
        // callbacks.
        dialog.tabFind = new DialogTabFind(dialog.activity, dialog.context, dialog.rootLayout, dialog.secretMode, true, new DialogTabMini$29(dialog));
        return true;
    }
}
