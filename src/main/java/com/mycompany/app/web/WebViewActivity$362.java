/*
 * Dismiss listener that calls closePrivacyDialog on the activity whenever the privacy dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$362 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$362(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closePrivacyDialog();
	}
}
