/*
 * Dismiss listener for the info-page web dialog; however the page is dismissed, cleanup goes
 * through the dialog's closeDialogWeb.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogSetFilter$11 implements DialogInterface.OnDismissListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$11(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.mDialog.closeDialogWeb();
    }
}
