/*
 * Dismiss listener that calls the activity's closeAdsDialog whenever the ad-block settings dialog
 * is dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$347 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$347(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closeAdsDialog();
	}
}
