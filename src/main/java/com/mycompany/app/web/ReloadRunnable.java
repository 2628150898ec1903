package com.mycompany.app.web;

/**
 * Deferred task that makes the activity's bars visible through setBarsVisible(true) and does
 * nothing else.
 */
class ReloadRunnable implements Runnable
{
	private final WebViewActivity activity;

	ReloadRunnable(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void run()
	{
		activity.setBarsVisible(true);
	}
}
