/*
 * Calls the activity's clearToolbarState whenever the attached dialog is dismissed, whatever
 * caused the dismissal, and does nothing else.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class DialogDismissToolbarListener implements DialogInterface.OnDismissListener
{
	private final WebViewActivity activity;

	DialogDismissToolbarListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInt)
	{
		activity.clearToolbarState();
	}
}
