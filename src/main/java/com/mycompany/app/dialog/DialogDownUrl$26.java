/*
 * When the info dialog is dismissed, closeInfoDialog is called on the owning DialogDownUrl.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogDownUrl$26 implements DialogInterface.OnDismissListener {

	public final DialogDownUrl dialog;

	public DialogDownUrl$26(DialogDownUrl dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.closeInfoDialog();
	}
}
