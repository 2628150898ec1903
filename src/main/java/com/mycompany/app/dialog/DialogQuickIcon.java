/*
 * Shows a bottom dialog that loads an icon for the given path and lets the user accept the result.
 * A worker thread first tries MainUtil.getIconBitmap, then posts to the image view's thread; if
 * that bitmap is invalid, the image loader fetches the load path with memory and disk caching as a
 * fallback. Either way updateIcon hides the loading cover and shows either the image or a failure
 * text, relabelling the button. The button hands the current bitmap to the listener and dismisses,
 * and dismiss releases the views and clears every field.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DialogQuickIcon extends MyDialogBottom
{
	private Context context;
	private QuickLoadListener listener;
	private String path;

	private MyRoundImage roundImage;
	private TextView textView;
	private MyCoverView coverView;
	private MyLineText lineText;
	/**
	 * Written by the worker thread or the loader callback and read by updateIcon and the button,
	 * so it stays null until a load finishes.
	 */
	private Bitmap bitmap;

	public interface QuickLoadListener
	{
		void onBitmapLoaded(Bitmap Bitmap);
	}

	public DialogQuickIcon(MainActivity activity, final String path, QuickLoadListener quickLoadListener)
	{
		super(activity);
		context = getContext();
		listener = quickLoadListener;
		this.path = path;

		View layout = View.inflate(context, R.layout.dialog_quick_load, null);
		roundImage = layout.findViewById(R.id.cover_view);
		textView = layout.findViewById(R.id.small_view);
		coverView = layout.findViewById(R.id.load_view);
		lineText = layout.findViewById(R.id.use_view);

		if (MainApp.isDarkMode)
		{
			lineText.setBackgroundResource(R.drawable.selector_normal_dark);
			lineText.setTextColor(-328966);
		}
		else
		{
			lineText.setBackgroundResource(R.drawable.selector_normal);
			lineText.setTextColor(-14784824);
		}
		lineText.setText(R.string.manual_set);
		lineText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					// The bitmap may still be null or invalid here, if loading failed or has not
					// finished yet.
					listener.onBitmapLoaded(bitmap);
				}
				dismiss();
			}
		});

		// 이미지 로드
		if (coverView != null)
		{
			coverView.show(false);
			new Thread()
			{
				@Override
				public void run()
				{
					bitmap = MainUtil.getIconBitmap(context, DialogQuickIcon.this.path);
					// Read into a local once because dismiss can null the field meanwhile; a null
					// value means the dialog is already gone.
					MyRoundImage image = roundImage;
					if (image == null)
					{
						return;
					}

					// Posting moves the validity check, the fallback load and updateIcon off the
					// worker thread onto the image view's thread.
					image.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (MainUtil.isValidBitmap(bitmap))
							{
								updateIcon();
								return;
							}
							// A null cover means dismiss already ran, so the fallback load is
							// skipped.
							if (coverView == null)
							{
								return;
							}

							DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
							builder.cacheInMemory(true);
							builder.cacheOnDisk(true);
							builder.displayer(new SimpleBitmapDisplayer());
							DisplayImageOptions options = builder.build();
							MainUtil.getImageLoader(context).loadImage(MainUtil.getLoadPath(DialogQuickIcon.this.path), options, new SimpleImageLoadingListener()
							{
								@Override
								public void onLoadingFailed(String uri, View view, FailReason failReason)
								{
									updateIcon();
								}

								@Override
								public void onLoadingComplete(String uri, View view, Bitmap loadedImage)
								{
									bitmap = loadedImage;
									updateIcon();
								}
							});
						}
					});
				}
			}.start();
		}
		setContentView(layout);
	}

	private void updateIcon()
	{
		// Guards loader callbacks that arrive after dismiss has released the views.
		if (coverView == null)
		{
			return;
		}

		coverView.hide(false);
		if (MainUtil.isValidBitmap(bitmap))
		{
			roundImage.setVisibility(View.VISIBLE);
			roundImage.setImageBitmap(bitmap);
			lineText.setText(R.string.icon_changed);
			return;
		}

		textView.setVisibility(View.VISIBLE);
		textView.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
		textView.setText(R.string.fail);
		lineText.setText(R.string.use_default);
	}

	@Override
	public final void dismiss()
	{
		// Cleared before the context check, so a repeated call still resets it.
		active = false;
		// A null context means dismiss already ran, so a second call returns before releasing
		// views or calling super.dismiss again.
		if (context == null)
		{
			return;
		}

		if (roundImage != null)
		{
			roundImage.release();
			roundImage = null;
		}
		if (coverView != null)
		{
			coverView.release();
			coverView = null;
		}
		if (lineText != null)
		{
			lineText.release();
			lineText = null;
		}
		context = null;
		listener = null;
		path = null;
		textView = null;
		bitmap = null;
		super.dismiss();
	}
}
