/*
 * Dismiss listener that closes the settings dialog and then, only if a pending setting is waiting,
 * applies it, so the apply always follows the close.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$360 implements DialogInterface.OnDismissListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$360(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.closeSetDialog();
		if (this.activity.pendingSet != null) {
			this.activity.applyPendingSet();
		}
	}
}
