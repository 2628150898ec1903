/*
 * When the guide dialog is dismissed, closeGuideDialog is called on the owning DialogDownUrl.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogDownUrl$30 implements DialogInterface.OnDismissListener {

	public final DialogDownUrl dialog;

	public DialogDownUrl$30(DialogDownUrl dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.closeGuideDialog();
	}
}
