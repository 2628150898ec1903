/*
 * Takes a path typed into an edit-text dialog and starts MainImageWallpaper for a result with code
 * 10, passing the path and EXTRA_SHORT set to true; cancelling does nothing.
 */
package com.mycompany.app.web;

import android.content.Intent;

import com.mycompany.app.dialog.DialogEditText;
import com.mycompany.app.main.image.MainImageWallpaper;

class WallpaperInputListener implements DialogEditText.EditTextListener
{
	private final WebViewActivity activity;

	WallpaperInputListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onTextEntered(String path)
	{
		activity.resetDialogState();
		Intent intent = new Intent(activity.context,
				MainImageWallpaper.class);
		intent.putExtra("EXTRA_SHORT", true);
		intent.putExtra("EXTRA_PATH", path);
		activity.launchForResult(10, intent);
	}

	@Override
	public void onTextCancel()
	{
	}
}
