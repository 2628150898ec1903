/*
 * When the ad dialog closes, clears the grid's reference to it and, unless the grid is finishing,
 * destroys its native ad so a later loadAd can build a new one.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class AdDismissListener implements DialogInterface.OnDismissListener {
    private final WebGridDialog dialog;

    AdDismissListener(WebGridDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        dialog.dismissAdDialog();
        if (!dialog.finishing && dialog.adNativeDialog == null) {
            if (dialog.adNative != null) {
                dialog.adNative.destroy();
                dialog.adNative = null;
            }
        }
    }
}
