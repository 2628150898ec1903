/*
 * Drops the image-type dialog reference on dismiss, so isDialogShowing no longer blocks opening
 * other dialogs.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebHmgDialog$29 implements DialogInterface.OnDismissListener {
    public final WebHmgDialog dialog;

    public WebHmgDialog$29(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.dismissImageType();
    }
}
