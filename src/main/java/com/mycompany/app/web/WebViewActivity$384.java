/*
 * Runnable that creates the speech view on demand: if none exists and the main frame does, it
 * builds the view hidden, routes its action to handleTtsAction and adds it to the frame.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.wview.WebTtsView;

class WebViewActivity$384 implements Runnable {
	public final /* synthetic */ WebViewActivity activity;

	public WebViewActivity$384(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.ttsView == null && this.activity.mainFrame != null) {
			try {
				this.activity.ttsView = new WebTtsView(this.activity.context);
				this.activity.ttsView.initView();
				this.activity.ttsView.setVisibility(View.GONE);
				this.activity.ttsView.setTtsListener(
						new WebTtsView.TtsListener() {
							@Override
							public final void onTtsAction() {
								activity.handleTtsAction();
							}
						}
				);
				// -1 is MATCH_PARENT for both width and height, so the view fills the frame.
				this.activity.mainFrame.addView(this.activity.ttsView, -1, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
