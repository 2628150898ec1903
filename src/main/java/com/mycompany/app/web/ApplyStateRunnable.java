/*
 * Deferred task that, depending on two flags fixed at construction, resyncs the activity's menu
 * state with its scroll position and reapplies its hide-UI setting from isFullUi.
 */
package com.mycompany.app.web;

class ApplyStateRunnable implements Runnable
{
	private final boolean scrollTop, hideUi;
	private final WebViewActivity activity;

	ApplyStateRunnable(WebViewActivity wvActivity, boolean scroll, boolean hide)
	{
		activity = wvActivity;
		scrollTop = scroll;
		hideUi = hide;
	}

	@Override
	public void run()
	{
		if (scrollTop)
		{
			activity.setMenuState(activity.getScrollPosition());
		}
		if (hideUi)
		{
			activity.setHideUi(activity.isFullUi);
		}
	}
}
