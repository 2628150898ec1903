/*
 * Calls the activity's hideSetting whenever the attached dialog is dismissed, whether by the user
 * or by code.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class DialogDismissMenuListener implements DialogInterface.OnDismissListener
{
	private final WebViewActivity activity;

	DialogDismissMenuListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInt)
	{
		activity.hideSetting();
	}
}
