/*
 * Hides the splash view on click. If mSplash is still set, it first clears the flag both in
 * PrefSync and in the stored preferences, so the two values agree.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;

class SplashClickListener implements View.OnClickListener
{
	private final WebViewActivity activity;

	SplashClickListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.splashView == null) return;
		if (PrefSync.mSplash)
		{
			PrefSync.mSplash = false;
			PrefSet.setBoolean(11, activity.context, "mSplash", false);
		}
		activity.splashView.hide(true, false);
	}
}
