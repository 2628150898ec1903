/*
 * Print-dialog listener that prints the page again to the newly chosen path, passing null for the
 * other object arguments and true for the flag.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogPrintPage;

class WebViewActivity$363 implements DialogPrintPage.PathChangeListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$363(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPathChanged(String path) {
		this.activity.printPage(null, path, true, null);
	}
}
