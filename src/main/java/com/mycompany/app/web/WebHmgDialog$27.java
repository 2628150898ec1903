/*
 * Runs the action chosen before the guide sheet opened, whenever the sheet is dismissed. Code 0
 * opens the download list, 1 the zip download, and any other value album creation.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebHmgDialog$27 implements DialogInterface.OnDismissListener {
    public final WebHmgDialog dialog;
    public final int code;

    public WebHmgDialog$27(WebHmgDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Clearing mBottomDialog first lets the show methods pass their isDialogShowing check.
        dialog.dismissAlbumMenu();
        if (code == 0) {
            WebHmgDialog.openDownList(dialog);
        } else if (code == 1) {
            WebHmgDialog.openDownZip(dialog);
        } else {
            WebHmgDialog.openCreateAlbum(dialog);
        }
    }
}
