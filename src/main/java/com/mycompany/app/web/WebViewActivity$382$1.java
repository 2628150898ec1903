/*
 * Runnable posted to the web view that takes the prepared language script, clears its field and
 * evaluates it, sending the result to WebViewActivity$382$1$1.
 */
package com.mycompany.app.web;

class WebViewActivity$382$1 implements Runnable {
	public final /* synthetic */ WebViewActivity$382 outer;

	public WebViewActivity$382$1(WebViewActivity$382 this$1) {
		this.outer = this$1;
	}

	@Override
	public final void run() {
		String script = this.outer.activity.langScript;
		this.outer.activity.langScript = null;
		// If the web view is gone, the count and checking flag are reset instead of running the
		// script.
		if (this.outer.activity.webView == null) {
			this.outer.activity.langCount = 0;
			this.outer.activity.langChecking = false;
			return;
		}
		this.outer.activity.webView.evaluateJavascript(script, new WebViewActivity$382$1$1(this));
	}
}
