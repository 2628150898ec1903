/*
 * Dismiss listener that calls closeDeskDialog on the activity whenever the desk-settings dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$351 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$351(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closeDeskDialog();
	}
}
