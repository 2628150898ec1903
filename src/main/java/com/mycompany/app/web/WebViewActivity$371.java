/*
 * Click listener that asks the activity to hide its cover view on any click of the view it is
 * attached to.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$371 implements View.OnClickListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$371(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.hideCoverView();
	}
}
