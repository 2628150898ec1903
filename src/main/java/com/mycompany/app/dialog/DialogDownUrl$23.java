/*
 * Click handler for the apply view that runs DialogDownUrl.applyDown once per tap.
 */
package com.mycompany.app.dialog;

import android.view.View;

class DialogDownUrl$23 implements View.OnClickListener {

	public final DialogDownUrl dialog;

	public DialogDownUrl$23(DialogDownUrl dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		View applyView = this.dialog.mApplyView;
		if (applyView == null) {
			return;
		}
		// mApplyLock is set before posting and cleared only after applyDown returns, so taps made
		// in between are ignored.
		if (dialog.mApplyLock) {
			return;
		}
		dialog.mApplyLock = true;
		applyView.post(new Runnable() {
			@Override
			public void run() {
				DialogDownUrl.applyDown(dialog, true);
				dialog.mApplyLock = false;
			}
		});
	}
}
