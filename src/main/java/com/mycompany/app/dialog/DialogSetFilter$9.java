/*
 * Dismiss listener of the guide sheet; however the sheet is dismissed, cleanup goes through the
 * dialog's closeDialogGuide, the same call the apply button makes.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogSetFilter$9 implements DialogInterface.OnDismissListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$9(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.mDialog.closeDialogGuide();
    }
}
