/*
 * Delayed check that shows the message view only while the dialog view exists and the load view is
 * still visible, so it has no effect once loading has finished.
 */
package com.mycompany.app.dialog;

import android.view.View;

class DialogDownUrl$17 implements Runnable {
	public final DialogDownUrl		owner;

	public DialogDownUrl$17(DialogDownUrl owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DialogDownUrl   owner = this.owner;
		if (owner.mDialogView == null) {
			return;
		}
		if (owner.mLoadView == null || owner.mLoadView.getVisibility() != View.VISIBLE) {
			return;
		}
		owner.mMessageView.setVisibility(View.VISIBLE);
	}
}
