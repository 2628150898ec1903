/*
 * Audio seek listener that forwards each new position to seekAudio together with the activity's
 * current item, and ignores changes while there is no web view.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSeekAudio;

class WebViewActivity$367 implements DialogSeekAudio.DialogSeekListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$367(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekChanged(int position) {
		if (this.activity.webView == null) {
			return;
		}
		this.activity.seekAudio(this.activity
				.getCurrentItem(), position);
	}
}
