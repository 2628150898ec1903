/*
 * Background thread that has the shared WebClean instance update its list, using the activity
 * context and the keepScreen flag given at construction.
 */
package com.mycompany.app.web;

class WebViewActivity$349 extends Thread {
	public final /* synthetic */ WebViewActivity activity;
	public final /* synthetic */ boolean keepScreen;

	public WebViewActivity$349(WebViewActivity activity, boolean keepScreen) {
		this.activity = activity;
		this.keepScreen = keepScreen;
	}

	@Override
	public final void run() {
		WebClean.getInstance().updateList(
				activity.context, keepScreen, false);
	}
}
