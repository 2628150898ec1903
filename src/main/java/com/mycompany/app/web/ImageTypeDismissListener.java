/*
 * Clears the grid's image type dialog reference when that dialog closes, so hasOpenDialog stops
 * counting it.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class ImageTypeDismissListener implements DialogInterface.OnDismissListener {
    private final WebGridDialog dialog;

    ImageTypeDismissListener(WebGridDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        dialog.dismissImageTypeDialog();
    }
}
