/*
 * Dismiss listener for the group delete sheet; it passes the cleanup to closeDeleteDialog on the
 * owning dialog.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogTabMain$25 implements DialogInterface.OnDismissListener {
    public final DialogTabMain dialog;

    public DialogTabMain$25(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.closeDeleteDialog();
    }
}
