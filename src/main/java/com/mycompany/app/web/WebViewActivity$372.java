/*
 * Fade listener for the cover view: when a fade finishes with fadeEnd false, it releases the
 * cover, removes it from the main frame and clears the field.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeListener;

class WebViewActivity$372 implements MyFadeListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$372(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFadeEnd(boolean fadeEnd) {
		if (!fadeEnd) {
			MyCoverView coverView = this.activity.coverView;
			// Both the cover and the frame must exist; if either is null, the cover stays in place
			// and the field keeps its value.
			if (coverView != null && this.activity.mainFrame != null) {
				coverView.release();
				this.activity.mainFrame.removeView(this.activity.coverView);
				this.activity.coverView = null;
			}
		}
	}

	/**
	 * The fade-start and fade-cancel callbacks take no action.
	 */
	@Override
	public final void onFadeStart(boolean animEnd, boolean isEnd) {
	}

	@Override
	public final void onFadeCancel() {
	}
}
