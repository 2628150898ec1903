/*
 * Privacy-dialog listener that refreshes the activity's tab list, passing false, each time the
 * dialog reports that tabs were deleted.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetPrivacy;

class WebViewActivity$361 implements DialogSetPrivacy.TabDeletedListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$361(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabDeleted() {
		this.activity.refreshTabs(false);
	}
}
