/*
 * Settings listener that applies the script flag to the web view when a reload is requested, and
 * refreshes popup handling when the popup flag is set.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetAdblock;

class WebViewActivity$352 implements DialogSetAdblock.DialogAdsListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$352(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApply(boolean reloadView, boolean jsScript, boolean jsIntent,
						boolean storage, boolean popup, String intentList) {
		// Without a web view, neither step runs, so the popup update is skipped too.
		if (this.activity.webView == null) {
			return;
		}
		if (reloadView) {
			this.activity.webView.setEnableJs(jsScript);
		}
		if (popup) {
			this.activity.updatePopup();
		}
	}
}
