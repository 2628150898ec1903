/*
 * After the guide sheet closes by any route, runs the save action its button index chose: 0 list,
 * 1 zip, anything else album.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class GuideDismissListener implements DialogInterface.OnDismissListener {
    private final WebGridDialog dialog;
    private final int position;

    GuideDismissListener(WebGridDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        // bottomDialog is cleared first because while it is set, hasOpenDialog blocks every save
        // dialog.
        dialog.dismissBottomDialog();
        if (position == 0) {
            WebGridDialog.saveToList(dialog);
        } else if (position == 1) {
            WebGridDialog.saveAsZip(dialog);
        } else {
            WebGridDialog.saveToAlbum(dialog);
        }
    }
}
