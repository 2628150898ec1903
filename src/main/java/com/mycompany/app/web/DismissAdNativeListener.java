/*
 * Dismiss listener for the owning WebEmgDialog's native-ad dialog: it clears that dialog and
 * destroys the loaded ad unless a cast hand-off is in progress.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class DismissAdNativeListener implements DialogInterface.OnDismissListener {
    private final WebEmgDialog dialog;

    public DismissAdNativeListener(WebEmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        int index = WebEmgDialog.ZERO_INDEX;
        dialog.dismissAdNativeDialog();
        // dismissAdNativeDialog always nulls adNativeDialog, so in practice only castFinished
        // decides here.
        if (!dialog.castFinished && dialog.adNativeDialog == null) {
            if (dialog.adNative != null) {
                dialog.adNative.destroy();
                dialog.adNative = null;
            }
        }
    }
}
