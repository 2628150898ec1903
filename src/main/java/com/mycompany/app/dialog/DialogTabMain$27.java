/*
 * Dismiss listener for the group edit dialog; it leaves the release of that dialog to
 * closeEditDialog on the owning dialog.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogTabMain$27 implements DialogInterface.OnDismissListener {
    public final DialogTabMain dialog;

    public DialogTabMain$27(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.closeEditDialog();
    }
}
