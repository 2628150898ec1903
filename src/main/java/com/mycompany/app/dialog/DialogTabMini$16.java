/*
 * Dismiss listener for the list type popup; clearing typePopup lets the options menu open it
 * again, since $13 refuses while it is set.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogTabMini$16 implements PopupMenu.OnDismissListener {
    public final DialogTabMini dialog;

    public DialogTabMini$16(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        if (dialog.typePopup != null) {
            dialog.typePopup.dismiss();
            dialog.typePopup = null;
        }
    }
}
