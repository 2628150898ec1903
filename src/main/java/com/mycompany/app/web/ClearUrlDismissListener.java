/*
 * When the dialog is dismissed, resets the activity's clear-URL state and drops linkUrl, so
 * UrlLinkCallback.getLinkUrl returns null until linkUrl is set again.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class ClearUrlDismissListener implements DialogInterface.OnDismissListener
{
	private final WebViewActivity activity;

	ClearUrlDismissListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInt)
	{
		activity.resetClearUrl();
		activity.linkUrl = null;
	}
}
