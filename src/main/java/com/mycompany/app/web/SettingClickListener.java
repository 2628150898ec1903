/*
 * Reacts to a settings change by covering the screen and capturing the web view. Type 0 only hides
 * the settings and the cover. For any other type, when the activity is idle, it builds a cover
 * from a one-fifth-scale snapshot of mainFrame, or a plain tint, then posts to the handler to
 * record scrollY and run captureWebView, whose callback calls takeCapture.
 */
package com.mycompany.app.web;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyWebCoord;

class SettingClickListener implements SettingListAdapter.SettingListener
{
	private final WebViewActivity activity;

	SettingClickListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public void onSettingChanged(SettingListAdapter.ViewHolder p,
			int type, boolean isSwitch, int value)
	{
		if (type == 0)
		{
			activity.hideSetting();
			WebViewActivity.setCoverVisible(activity, false);
			return;
		}
		// When busy, a toast is shown and the method stops before the settings are hidden.
		if (activity.isBusy())
		{
			MainUtil.showToast(activity, 2131886910);
			return;
		}
		// Without a handler nothing happens, not even hiding the settings.
		if (activity.handler == null) return;
		activity.hideSetting();
		Bitmap viewBitmap = null;
		// An existing cover is reused, so the snapshot is built only when no cover exists yet.
		if (activity.coverView == null)
		{
			if (activity.mainFrame != null)
			{
				try
				{
					int width = activity.mainFrame.getWidth();
					int height = activity.mainFrame.getHeight();
					if (width != 0 && height != 0)
					{
						// limit the snapshot height to the available memory
						long memoryMax = MainUtil.getAvailMemory(activity.mainFrame.getContext());
						if (memoryMax > 0)
						{
							// The 4L keeps the product in long arithmetic, so it cannot overflow
							// int. For example, 100,000,000 bytes and width 1080 give 100,000,000
							// / 34,560 = 2893 rows at most.
							int maxHeight = (int) (memoryMax / (4L * width * 8));
							if (height > maxHeight)
							{
								height = maxHeight;
							}
						}
						// Drawn at one-fifth scale, 1080x2893 becomes 216x579; a size that rounds
						// to 0 skips the bitmap.
						int reqWidth = Math.round(width * 0.2F);
						int reqHeight = Math.round(height * 0.2F);
						if (reqWidth != 0 && reqHeight != 0)
						{
							viewBitmap = Bitmap.createBitmap(
									reqWidth, reqHeight, Bitmap.Config.RGB_565);
							Canvas canvas = new Canvas(viewBitmap);
							canvas.scale(0.2F, 0.2F);
							activity.mainFrame.draw(canvas);
							canvas.drawColor(0xa1000000);
						}
					}
				}
				catch (OutOfMemoryError e)
				{
					// Running out of memory or any drawing error falls back to the plain tinted
					// background below.
					viewBitmap = null;
					e.printStackTrace();
				}
				catch (Exception e)
				{
					viewBitmap = null;
					e.printStackTrace();
				}
			}
			activity.coverView = new MyCoverView(activity, MainApp.coverStart, MainApp.coverEnd);
			if (MainUtil.isValidBitmap(viewBitmap))
			{
				activity.coverView.setBackground(new BitmapDrawable(
						activity.getResources(), viewBitmap));
			}
			else
			{
				activity.coverView.setBackgroundColor(0xa1000000);
			}
			activity.coverView.setOnClickListener(new EmptyClickListener());
			activity.mainFrame.addView(activity.coverView, -1, -1);
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run()
			{
				if (activity.webView == null) return;
				activity.scrollTop = activity.webView.getScrollY();
				activity.coordView.captureWebView(activity.webView,
						new MyWebCoord.MyCaptureListener() {
					@Override
					public void onCaptured()
					{
						WebViewActivity.takeCapture(activity);
					}
				});
			}
		});
	}
}
