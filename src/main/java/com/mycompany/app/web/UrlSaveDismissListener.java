package com.mycompany.app.web;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;

/**
 * When the dialog is dismissed, closes the dialogs, saves the web view's URL state on a new
 * thread, clears any pending task and resets the update flag.
 */
class UrlSaveDismissListener implements DialogInterface.OnDismissListener
{
	private final WebViewActivity activity;

	UrlSaveDismissListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInt)
	{
		activity.closeDialogs();
		if (activity.webView != null)
		{
			// The URL is read here on the UI thread and captured, so the worker thread uses only
			// this value.
			final String url = activity.webView.getUrl();
			new Thread() {
				@Override
				public void run()
				{
					WebViewActivity.saveUrlState(activity, url);
				}
			}.start();
		}
		if (activity.pendingTask != null)
		{
			activity.clearPendingTask();
		}
		MainUtil.setUpdateFlag(activity.context, false);
	}
}
