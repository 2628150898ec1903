/*
 * Dismiss listener for the per-item popup; it dismisses and forgets itemPopup so the field does
 * not keep a closed popup.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogTabMini$18 implements PopupMenu.OnDismissListener {
    public final DialogTabMini dialog;

    public DialogTabMini$18(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        if (dialog.itemPopup != null) {
            dialog.itemPopup.dismiss();
            dialog.itemPopup = null;
        }
    }
}
