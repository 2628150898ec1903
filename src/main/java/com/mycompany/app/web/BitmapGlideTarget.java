/*
 * Glide target that takes a downloaded image as a Bitmap and hands it to ImageSaveThread to save
 * under the given file name, then tells the web view the download for that URL is done or failed.
 */
package com.mycompany.app.web;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.mycompany.app.view.MyGlideTarget;

class BitmapGlideTarget extends MyGlideTarget
{
	private final String url, fileName;
	private final WebViewActivity activity;

	BitmapGlideTarget(WebViewActivity wvActivity, String imgUrl, String imgName)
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
		// is already null.
		WebViewActivity.sendDownloadResult(4, 1, 0L, activity, null, null);
		if (activity.webView != null)
		{
			activity.webView.onDownFail(url);
		}
	}

	@Override
	public void onResourceReady(Object resource, Transition transition)
	{
		Bitmap bitmap = (Bitmap) resource;
		// The save runs on its own thread only while a context exists, and the web view is told
		// the download is done without waiting for that save to finish.
		if (activity.context != null)
		{
			new ImageSaveThread(bitmap, activity, null, fileName,
					url).start();
		}
		if (activity.webView != null)
		{
			activity.webView.onDownDone(url, false);
		}
	}
}
