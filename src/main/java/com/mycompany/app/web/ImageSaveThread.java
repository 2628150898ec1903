/*
 * Background thread that saves a downloaded image, either by writing a Bitmap or by copying a
 * cached File. It then records the saved item in the download database and reports success or
 * failure through sendDownloadResult.
 */
package com.mycompany.app.web;

import android.graphics.Bitmap;

import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;

import java.io.File;

class ImageSaveThread extends Thread
{
	private final String fileName, url;
	private final Bitmap bitmap;
	private final File file;
	private final WebViewActivity activity;

	ImageSaveThread(Bitmap bm, WebViewActivity wvActivity, File file, String imgName,
			String imgUrl)
	{
		super();
		bitmap = bm;
		fileName = imgName;
		this.file = file;
		url = imgUrl;
		activity = wvActivity;
	}

	@Override
	public void run()
	{
		boolean success;
		// A valid bitmap wins. Otherwise the file is used, and a null or empty file (length 0)
		// counts as failure without trying the copy.
		if (MainUtil.isValidBitmap(bitmap))
		{
			success = MainUtil.saveBitmap(activity.context, bitmap, fileName);
		}
		else
		{
			success = file != null && file.length() > 0 && MainUtil
					.copyToUri(activity.context, file.getPath(), fileName);
		}
		if (success)
		{
			MainUri.UriItem uriItem = MainUri.getUriItem(activity.context, fileName, PrefPath.mUriDown);
			// If no URI item is found for the saved name, only the database insert is skipped;
			// success is still reported.
			if (uriItem != null)
			{
				DbBookDown.insertItem(activity.context, url, activity.pageTitle, uriItem);
			}
			WebViewActivity.sendDownloadResult(3, 0, 0L, activity, fileName, "image/*");
		}
		else
		{
			WebViewActivity.sendDownloadResult(4, 1, 0L, activity, null, null);
		}
	}
}
