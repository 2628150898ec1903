/*
 * Dismiss listener for the list-type popup: it dismisses whatever popup is still in
 * dialog.listPopup and sets that field to null, in the same way DialogTabMain$14 does for the menu
 * popup.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogTabMain$16 implements PopupMenu.OnDismissListener {
    public final DialogTabMain dialog;

    public DialogTabMain$16(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        if (dialog.listPopup != null) {
            dialog.listPopup.dismiss();
            dialog.listPopup = null;
        }
    }
}
