/*
 * Drops the dialog's reference to the server list popup when it closes, so the open-popup guard in
 * showServerMenu lets a new list open later.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogSetVpn$7 implements PopupMenu.OnDismissListener {
    public final DialogSetVpn dialog;

    public DialogSetVpn$7(DialogSetVpn dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        if (this.dialog.mServerPopup != null) {
            this.dialog.mServerPopup.dismiss();
            this.dialog.mServerPopup = null;
        }
    }
}
