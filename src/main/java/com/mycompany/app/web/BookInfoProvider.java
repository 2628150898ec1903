/*
 * Gives the bookmark-list dialog the current page's title, URL and favicon, reading each one from
 * WebViewActivity at the moment it is asked.
 */
package com.mycompany.app.web;

import android.graphics.Bitmap;

import com.mycompany.app.dialog.DialogWebBookList;

class BookInfoProvider implements DialogWebBookList.BookInfoListener
{
	private final WebViewActivity activity;

	BookInfoProvider(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public String getTitle()
	{
		return activity.getPageTitle(activity.webView, activity.pageTitle);
	}

	@Override
	public String getUrl()
	{
		return activity.getCurrentUrl(true);
	}

	@Override
	public Bitmap getIcon()
	{
		// Returns null instead of failing once the web view is gone.
		if (activity.webView == null) return null;
		return activity.webView.getFavicon();
	}
}
