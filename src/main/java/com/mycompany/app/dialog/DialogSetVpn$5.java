/*
 * Drops the dialog's reference to the server-type popup when it closes, so the next click on the
 * server row can open a fresh one.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogSetVpn$5 implements PopupMenu.OnDismissListener {
    public final DialogSetVpn dialog;

    public DialogSetVpn$5(DialogSetVpn dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        if (this.dialog.mTypePopup != null) {
            this.dialog.mTypePopup.dismiss();
            this.dialog.mTypePopup = null;
        }
    }
}
