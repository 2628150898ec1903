/*
 * Dismiss listener that calls closeJsDialog on the activity whenever the script settings dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$353 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$353(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closeJsDialog();
	}
}
