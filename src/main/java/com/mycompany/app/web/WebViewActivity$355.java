/*
 * Dismiss listener that calls closeReadDialog on the activity whenever the reading-settings dialog
 * is dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$355 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$355(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closeReadDialog();
	}
}
