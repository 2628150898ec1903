/*
 * Dismiss listener for the per-item popup: any popup still in dialog.itemPopup is dismissed and
 * the field is set to null, as in the other popup listeners.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogTabMain$18 implements PopupMenu.OnDismissListener {
    public final DialogTabMain dialog;

    public DialogTabMain$18(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        if (dialog.itemPopup != null) {
            dialog.itemPopup.dismiss();
            dialog.itemPopup = null;
        }
    }
}
