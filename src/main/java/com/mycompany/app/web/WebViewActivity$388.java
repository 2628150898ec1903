/*
 * Bar click listener that closes whichever of the three floating views exist, then passes the
 * clicked view and its type to handleBarClick.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyBarView;

class WebViewActivity$388 implements MyBarView.BarListener {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$388(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBarClick(int type, View view, boolean longClick) {
		if (this.activity.firstFltView != null) {
			this.activity.firstFltView.setOpen(false);
		}
		if (this.activity.secondFltView != null) {
			this.activity.secondFltView.setOpen(false);
		}
		if (this.activity.thirdFltView != null) {
			this.activity.thirdFltView.setOpen(false);
		}
		// The floating views are already shut by the time handleBarClick runs.
		this.activity.handleBarClick(view, type);
	}
}
