/*
 * Dismiss listener for the clear dialog. It closes the dialog through DialogTabMain, and if a
 * clear-all is still pending (clearAll is set), it resets the flag and tells the current grid,
 * secret or normal, to cancel the clear.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogTabMain$23 implements DialogInterface.OnDismissListener {
    public final DialogTabMain dialog;

    public DialogTabMain$23(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.closeClearDialog();
        if (dialog.clearAll) {
            dialog.clearAll = false;
            if (dialog.isSecret) {
                if (dialog.secretGrid != null) {
                    dialog.secretGrid.cancelClear();
                }
            } else if (dialog.tabGrid != null) {
                dialog.tabGrid.cancelClear();
            }
        }
    }
}
