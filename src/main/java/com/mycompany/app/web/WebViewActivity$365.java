/*
 * Apply listener for the full-screen settings dialog that pushes the current full-mode preferences
 * and sync flag into the web view, and does nothing when there is no web view.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetFull;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;

class WebViewActivity$365 implements DialogSetFull.DialogApplyListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$365(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApply() {
		if (this.activity.webView == null) {
			return;
		}
		// The static preferences are read when onApply runs, not when the listener is created.
		this.activity.webView.setFullMode(
				PrefWeb.mFullUse,
				PrefWeb.mFullMode,
				PrefSync.mSyncFull);
	}
}
