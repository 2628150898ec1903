/*
 * Dismiss listener for the menu popup: it dismisses any popup still held in dialog.menuPopup and
 * then clears that field, so the dialog no longer holds the closed popup.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogTabMain$14 implements PopupMenu.OnDismissListener {
    public final DialogTabMain dialog;

    public DialogTabMain$14(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        if (dialog.menuPopup != null) {
            dialog.menuPopup.dismiss();
            dialog.menuPopup = null;
        }
    }
}
