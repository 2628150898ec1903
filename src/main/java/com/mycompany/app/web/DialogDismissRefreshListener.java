/*
 * Calls resetDialogState whenever the attached dialog is dismissed; WallpaperInputListener makes
 * the same call before it starts its activity.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class DialogDismissRefreshListener implements DialogInterface.OnDismissListener
{
	private final WebViewActivity activity;

	DialogDismissRefreshListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInt)
	{
		activity.resetDialogState();
	}
}
