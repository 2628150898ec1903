/*
 * Runs the apply button's action in a task posted to that button. mIsClicked is set before posting
 * and cleared at the end of the task, so taps in between are ignored.
 */
package com.mycompany.app.dialog;

import android.view.View;

class DialogDownUrl$10 implements View.OnClickListener {
	public final DialogDownUrl		owner;

	public DialogDownUrl$10(DialogDownUrl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick (View v)
	{
		DialogDownUrl   owner = this.owner;
		if (owner.mApplyView == null) {
			return;
		}
		// ignore clicks while a previous one is still pending
		if (owner.mIsClicked) {
			return;
		}
		owner.mIsClicked = true;
		owner.mApplyView.post(new Runnable() {
			@Override
			public final void run() {
				// If mSnsLoad exists and mFaceList has entries, the load is released and the list
				// shown; with an empty list the face load starts instead; with no mSnsLoad a new
				// load starts with false.
				if (owner.mSnsLoad != null) {
					if (owner.mFaceList != null
							&& !owner.mFaceList.isEmpty()) {
						owner.releaseSnsLoad();
						owner.showListView(true);
					} else {
						DialogDownUrl.startFaceLoad(owner);
					}
				} else {
					DialogDownUrl.startSnsLoad(owner, false);
				}
				owner.mIsClicked = false;
			}
		});
	}
}
