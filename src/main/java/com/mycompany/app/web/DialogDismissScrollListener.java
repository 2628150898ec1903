/*
 * Calls the activity's clearScrollState whenever the attached dialog is dismissed, whatever caused
 * the dismissal, and does nothing else.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class DialogDismissScrollListener implements DialogInterface.OnDismissListener
{
	private final WebViewActivity activity;

	DialogDismissScrollListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInt)
	{
		activity.clearScrollState();
	}
}
