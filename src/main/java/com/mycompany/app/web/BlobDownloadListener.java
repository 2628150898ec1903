/*
 * Forwards a finished blob download from DialogDownBlob to WebViewActivity.sendDownloadResult,
 * passing the content length, file name and MIME type unchanged.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogDownBlob;

class BlobDownloadListener implements DialogDownBlob.DialogBlobListener
{
	private final WebViewActivity activity;

	BlobDownloadListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onBlobDown(long contentLength, String fileName, String mimeType)
	{
		WebViewActivity.sendDownloadResult(3, 0, contentLength, activity, fileName, mimeType);
	}
}
