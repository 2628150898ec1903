/*
 * Dismiss listener for the ungroup-all dialog: it closes the dialog and, if a grid ungroup is
 * still pending, clears the flag and calls cancelUngroup on the current mode's grid.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogTabMini$23 implements DialogInterface.OnDismissListener {
    public final DialogTabMini dialog;

    public DialogTabMini$23(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        dialog.closeUngroupAllDialog();
        if (dialog.gridUngroupPending) {
            dialog.gridUngroupPending = false;
            if (dialog.secretMode) {
                if (dialog.secretGrid != null) {
                    dialog.secretGrid.cancelUngroup();
                }
            } else if (dialog.normalGrid != null) {
                dialog.normalGrid.cancelUngroup();
            }
        }
    }
}
