/*
 * When the folder popup closes, it is dismissed and the dialog's mPathPopup reference is set to
 * null, so no stale popup is held.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogDownUrl$32 implements PopupMenu.OnDismissListener {

	public final DialogDownUrl dialog;

	public DialogDownUrl$32(DialogDownUrl dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(PopupMenu menu) {
		if (dialog.mPathPopup != null) {
			dialog.mPathPopup.dismiss();
			dialog.mPathPopup = null;
		}
	}
}
