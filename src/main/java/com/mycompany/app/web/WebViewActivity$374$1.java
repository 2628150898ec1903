/*
 * Runnable posted to the body view that, while the hand feature is on and no top view or dialog is
 * open, recomputes whether the hand may show and applies the result.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefTts;

class WebViewActivity$374$1 implements Runnable {
	public final /* synthetic */ WebViewActivity$374 outer;

	public WebViewActivity$374$1(WebViewActivity$374 this$1) {
		this.outer = this$1;
	}

	@Override
	public final void run() {
		if (!PrefTts.mTtsHand) {
			return;
		}
		if (this.outer.activity.topView != null || this.outer.activity.topDialog != null) {
			return;
		}
		if (this.outer.activity.mainFrame == null) {
			return;
		}
		boolean isShow = this.outer.activity.isHandAllowed();
		this.outer.activity.setHandShown(isShow);
		if (this.outer.activity.handView != null) {
			// 0 and 8 are View.VISIBLE and View.GONE.
			this.outer.activity.handView.setVisibility(isShow ? 0 : 8);
		}
	}
}
