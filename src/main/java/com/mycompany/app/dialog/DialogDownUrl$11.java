/*
 * Runs the retry button's action in a task posted to that button. It shares the apply button's
 * mIsClicked flag, so taps on either button are dropped until the task ends.
 */
package com.mycompany.app.dialog;

import android.view.View;

class DialogDownUrl$11 implements View.OnClickListener {
	public final DialogDownUrl		owner;

	public DialogDownUrl$11(DialogDownUrl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick (View v)
	{
		DialogDownUrl   owner = this.owner;
		if (owner.mRetryView == null) {
			return;
		}
		// ignore clicks while a previous one is still pending
		if (owner.mIsClicked) {
			return;
		}
		owner.mIsClicked = true;
		owner.mRetryView.post(new Runnable() {
			@Override
			public final void run() {
				// Retry reloads faces only when mSnsLoad exists and mFaceList has entries;
				// otherwise it restarts the load with true, where the apply path passes false.
				if (owner.mSnsLoad != null
						&& owner.mFaceList != null && !owner.mFaceList.isEmpty()) {
					DialogDownUrl.startFaceLoad(owner);
				} else {
					DialogDownUrl.startSnsLoad(owner, true);
				}
				owner.mIsClicked = false;
			}
		});
	}
}
