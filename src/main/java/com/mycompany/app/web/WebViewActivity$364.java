/*
 * Dismiss listener that calls closePrintDialog on the activity whenever the print dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$364 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$364(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closePrintDialog();
	}
}
