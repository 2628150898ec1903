/*
 * Apply listener for a settings dialog that, when click-to-speak is on, starts speech on a new
 * thread, and otherwise stops speech on the calling thread.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetFull;
import com.mycompany.app.pref.PrefTts;

class WebViewActivity$344 implements DialogSetFull.DialogApplyListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$344(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApply() {
		if (PrefTts.mTtsClick) {
			new Thread() {
				@Override
				public final void run() {
					WebViewActivity.startTts(activity);
				}
			}.start();
			// Returning here keeps stopTts from running right after the start has been launched.
			return;
		}
		activity.stopTts();
	}
}
