/*
 * When the custom server editor closes, releases it through dismissEditDialog so the type popup
 * can open a new editor later.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogSetVpn$9 implements DialogInterface.OnDismissListener {
    public final DialogSetVpn dialog;

    public DialogSetVpn$9(DialogSetVpn dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.dialog.dismissEditDialog();
    }
}
