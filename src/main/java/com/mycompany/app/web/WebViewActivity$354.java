/*
 * Reading-settings listener that closes the dialog first, then loads the returned value either as
 * a dark page or as a normal page with null and false arguments.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetRead;

class WebViewActivity$354 implements DialogSetRead.SetReadListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$354(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReadSet(String value, boolean dark) {
		this.activity.closeReadDialog();
		if (dark) {
			this.activity.loadDarkPage(value);
			return;
		}
		this.activity.loadPage(value, null, false);
	}
}
