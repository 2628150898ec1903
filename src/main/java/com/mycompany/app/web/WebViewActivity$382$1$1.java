/*
 * Callback that receives the language value returned by the check script and decides whether to
 * process it.
 */
package com.mycompany.app.web;

import android.webkit.ValueCallback;

class WebViewActivity$382$1$1 implements ValueCallback {
	final /* synthetic */ WebViewActivity$382$1 outer;

	public WebViewActivity$382$1$1(WebViewActivity$382$1 this$1) {
		this.outer = this$1;
	}

	@Override
	public final void onReceiveValue(Object object) {
		String value = (String) object;
		// The script returns 0 when the page has no document element, so the check ends here;
		// otherwise the value is stored and a worker thread processes it.
		if ("0".equals(value)) {
			this.outer.outer.activity.langChecking = false;
			this.outer.outer.activity.stopLangCheck(false);
			return;
		}
		this.outer.outer.activity.langValue = value;
		new WebViewActivity$382$1$1$1(this).start();
	}
}
