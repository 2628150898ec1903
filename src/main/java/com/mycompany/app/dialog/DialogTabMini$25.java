/*
 * Dismiss listener for the single-group ungroup sheet that releases it through closeUngroupDialog,
 * whether it was cancelled or closed after success.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogTabMini$25 implements DialogInterface.OnDismissListener {
    public final DialogTabMini dialog;

    public DialogTabMini$25(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        dialog.closeUngroupDialog();
    }
}
