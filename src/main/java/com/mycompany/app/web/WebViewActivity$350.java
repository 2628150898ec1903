/*
 * Desk-settings listener that stores each onResume value it receives in the activity's deskResume
 * field, replacing the previous value.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetDesk;

class WebViewActivity$350 implements DialogSetDesk.SetDeskListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$350(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean onResume) {
		activity.deskResume = onResume;
	}
}
