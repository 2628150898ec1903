/*
 * Background thread that applies the activity's stored text zoom to its web view through
 * MainUtil.applyTextZoom, passing false for the flag.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$370 extends Thread {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$370(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainUtil.applyTextZoom(this.activity.webView, this.activity.textZoom, false);
	}
}
