/*
 * Dismiss listener for the options popup: it dismisses the popup again if still referenced and
 * drops the reference, so the next tap can build a fresh one.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogTabMini$14 implements PopupMenu.OnDismissListener {
    public final DialogTabMini dialog;

    public DialogTabMini$14(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        if (dialog.optionPopup != null) {
            dialog.optionPopup.dismiss();
            dialog.optionPopup = null;
        }
    }
}
