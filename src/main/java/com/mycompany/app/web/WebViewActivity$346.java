/*
 * Listener for an ad-block settings dialog that forwards the image, video, audio and canvas flags,
 * together with the activity, to the static applyAdsSetting.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetAdblock;

class WebViewActivity$346 implements DialogSetAdblock.DialogAdsListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$346(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onApply(boolean reloadView, boolean img, boolean video,
						boolean audio, boolean canvas, String text) {
		WebViewActivity.applyAdsSetting(activity, img, video, audio, canvas);
	}
}
