/*
 * Glide target that takes a downloaded image as a cached File and hands it to ImageSaveThread for
 * copying under the given file name, then tells the web view the download is done or failed.
 */
package com.mycompany.app.web;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.mycompany.app.view.MyGlideTarget;

import java.io.File;

class FileGlideTarget extends MyGlideTarget
{
	private final String url, fileName;
	private final WebViewActivity activity;

	FileGlideTarget(WebViewActivity wvActivity, String imgUrl, String imgName)
	{
		super();
		activity = wvActivity;
		url = imgUrl;
		fileName = imgName;
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable)
	{
		// The failure result is sent before the web view check, so it goes out even when webView
		// is null.
		WebViewActivity.sendDownloadResult(4, 1, 0L, activity, null, null);
		if (activity.webView != null)
		{
			activity.webView.onDownFail(url);
		}
	}

	@Override
	public void onResourceReady(Object resource, Transition transition)
	{
		File file = (File) resource;
		if (activity.context != null)
		{
			// The bitmap is passed as null, so ImageSaveThread goes straight to copying the file.
			new ImageSaveThread(null, activity, file, fileName,
					url).start();
		}
		if (activity.webView != null)
		{
			activity.webView.onDownDone(url, false);
		}
	}
}
