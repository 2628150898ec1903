/*
 * Reads a video's width, height, rotation and duration off the UI thread with
 * MediaMetadataRetriever. It then posts to the dialog's cover view to hide it and write the
 * results. DialogInfo starts it for type 29 items with fileType 2, after putting "." into both
 * target views.
 */
package com.mycompany.app.dialog;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyCoverView;

class VideoSizeThread extends Thread {
	/**
	 * Receives the "width x height" text. DialogInfo passes its image size view here, and sizeView
	 * gets its length view.
	 */
	private TextView durationView;
	private TextView sizeView;
	private DialogInfo info;
	public VideoSizeThread(DialogInfo dlgInfo, TextView durationText, TextView sizeText) {
		info = dlgInfo;
		durationView = durationText;
		sizeView = sizeText;
	}
	@Override
	public void run() {
		if (info.coverView == null || info.item == null) {
			return;
		}
		// On a failed open the retriever is released and every value stays 0, leaving the "."
		// placeholders in place.
		MediaMetadataRetriever data = new MediaMetadataRetriever();
		try {
			Uri uri = Uri.parse(info.item.path);
			data.setDataSource(info.context, uri);
		} catch (Exception e) {
			e.printStackTrace();
			MainUtil.releaseRetriever(data);
			data = null;
		}
		int width = 0;
		int height = 0;
		int rotation = 0;
		long duration = 0;
		if (data != null) {
			width = MainUtil.parseNumber(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = MainUtil.parseNumber(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			rotation = MainUtil.parseNumber(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			duration = MainUtil.parseLong(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_DURATION));
			MainUtil.releaseRetriever(data);
		}
		MyCoverView coverView = info.coverView;
		if (coverView == null) {
			return;
		}
		final int fWidth = width;
		final int fHeight = height;
		final int fRotation = rotation;
		final long fDuration = duration;
		coverView.post(new Runnable() {
			public void run() {
				// Only coverView is re-checked; the two text views are held by this thread and are
				// not nulled by dismiss.
				if (info.coverView == null) {
					return;
				}
				info.coverView.setVisibility(View.GONE);
				if (fWidth > 0 && fHeight > 0) {
					// A rotation of 90 or 270 swaps the sides, so a 1920x1080 clip stored with
					// rotation 90 shows "1080 x 1920".
					if (fRotation % 180 == 0) {
						durationView.setText(fWidth + " x " + fHeight);
					} else {
						durationView.setText(fHeight + " x " + fWidth);
					}
					// LTR keeps the order of the two numbers in right-to-left locales.
					durationView.setTextDirection(View.TEXT_DIRECTION_LTR);
				}
				if (fDuration > 0) {
					sizeView.setText(MainUtil.formatTime(fDuration));
				}
			}
		});
	}
}
