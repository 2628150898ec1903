/*
 * Background thread that asks the activity's web view to refresh its settings for the current page
 * URL and host.
 */
package com.mycompany.app.web;

class WebViewActivity$348 extends Thread {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$348(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Read once into a local, so the null check and the call use the same reference.
		WebNestView webView = this.activity.webView;
		if (webView != null) {
			webView.updateSetting(
					this.activity.pageUrl,
					this.activity.pageHost, true);
		}
	}
}
