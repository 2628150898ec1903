/*
 * Body listener that reacts to taps and changes on the activity's body view for the hand feature.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.view.MyBrightRelative;

class WebViewActivity$374 implements MyBrightRelative.BodyListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$374(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBodyClick() {
		if (!this.activity.isHandAllowed()) {
			return;
		}
		// The first allowed tap clears mHandNoti in memory and stores false under the same key, so
		// later taps skip this block.
		if (PrefTts.mHandNoti) {
			PrefTts.mHandNoti = false;
			PrefSet.setBoolean(12, this.activity.context, "mHandNoti", false);
		}
		if (PrefTts.mTtsHand) {
			this.activity.updateHand();
		}
	}

	@Override
	public final void onBodyChange() {
		if (!PrefTts.mTtsHand) {
			return;
		}
		if (this.activity.bodyView == null) {
			return;
		}
		// Posting defers the visibility update to the body view's message queue, so it runs after
		// the current change has been handled.
		this.activity.bodyView.post(new WebViewActivity$374$1(this));
	}
}
