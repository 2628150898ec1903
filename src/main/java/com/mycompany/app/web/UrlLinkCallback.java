package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogUrlLink;

/**
 * Lets the URL link dialog add or update links through WebViewActivity and read the activity's
 * current linkUrl, which ClearUrlDismissListener sets back to null.
 */
class UrlLinkCallback implements DialogUrlLink.UrlLinkListener
{
	private final WebViewActivity activity;

	UrlLinkCallback(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onUrlLinkAdd(int sort, String title, String url)
	{
		activity.addUrlLink(sort, title, url);
	}

	@Override
	public void onUrlLinkUpdate(int idx, int sort, String title, String url,
								String path, boolean isScale)
	{
		activity.updateUrlLink(idx, sort, title, url, path, isScale);
	}

	@Override
	public String getLinkUrl()
	{
		return activity.linkUrl;
	}
}
