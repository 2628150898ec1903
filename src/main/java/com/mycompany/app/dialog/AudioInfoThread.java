/*
 * Reads title, artist, album, genre and duration of the dialog's item off the UI thread with
 * MediaMetadataRetriever. It then posts back through the cover view to hide that view and fill the
 * matching rows of the DialogInfo layout. DialogInfo starts it after making the cover view
 * visible. Its dismiss nulls the fields this thread reads, so each step re-checks them before use.
 */
package com.mycompany.app.dialog;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyCoverView;

class AudioInfoThread extends Thread {
	/**
	 * Holds a reference to the dialog itself, not a copy, so its fields can turn null on the UI
	 * thread at any moment once the dialog is dismissed.
	 */
	private DialogInfo info;
	public AudioInfoThread(DialogInfo dlgInfo) {
		info = dlgInfo;
	}
	@Override
	public void run() {
		if (info.coverView == null || info.item == null) {
			return;
		}
		MediaMetadataRetriever data = new MediaMetadataRetriever();
		// If parsing the path or opening the source throws, the retriever is released and nulled.
		// Every value then keeps its default, and only the cover view gets hidden.
		try {
			Uri uri = Uri.parse(info.item.path);
			data.setDataSource(info.context, uri);
		} catch (Exception e) {
			e.printStackTrace();
			MainUtil.releaseRetriever(data);
			data = null;
		}
		String title = null;
		String artist = null;
		String album = null;
		String genre = null;
		long duration = 0;
		if (data != null) {
			// extractMetadata returns null for a key the source lacks; each text row is shown
			// later only when its trimmed value is non-empty.
			title = MainUtil.trimText(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_TITLE));
			artist = MainUtil.trimText(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_ARTIST));
			album = MainUtil.trimText(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_ALBUM));
			genre = MainUtil.trimText(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_GENRE));
			// The duration key is reported in milliseconds, so that is the unit formatTime
			// receives.
			duration = MainUtil.parseLong(
				data.extractMetadata(
				MediaMetadataRetriever.METADATA_KEY_DURATION));
			// Released here on success; the failure path already released it in the catch.
			MainUtil.releaseRetriever(data);
		}
		// Read once into a local so the post target cannot turn null between the check and the
		// call. The runnable still re-checks the fields because dismiss may run before it
		// executes.
		MyCoverView coverView = info.coverView;
		if (coverView == null) {
			return;
		}
		// Final copies let the anonymous Runnable capture the values read on this thread.
		final String fTitle = title;
		final String fArtist = artist;
		final String fAlbum = album;
		final String fGenre = genre;
		final long fDuration = duration;
		coverView.post(new Runnable() {
			public void run() {
				if (info.layout == null || info.coverView == null) {
					return;
				}
				// The cover view is hidden before any row is filled, so it disappears even when no
				// metadata was found.
				info.coverView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(fTitle)) {
					// Title is written into the phone row and artist into the image row of the
					// shared dialog layout.
					info.layout.findViewById(R.id.phone_line).setVisibility(View.VISIBLE);
					TextView textView = info.layout.findViewById(R.id.phone_view);
					// In dark mode the label is dimmed and the value brightened, the same color
					// pair DialogInfo applies to its own rows.
					if (MainApp.isDarkMode) {
						TextView view = info.layout.findViewById(R.id.phone_attr_view);
						view.setTextColor(0xffa1a1a1);
						textView.setTextColor(0xfffafafa);
					}
					textView.setText(fTitle);
				}
				if (!TextUtils.isEmpty(fArtist)) {
					info.layout.findViewById(R.id.image_line).setVisibility(View.VISIBLE);
					TextView textView = info.layout.findViewById(R.id.image_size_view);
					if (MainApp.isDarkMode) {
						TextView view = info.layout.findViewById(R.id.image_attr_view);
						view.setTextColor(0xffa1a1a1);
						textView.setTextColor(0xfffafafa);
					}
					textView.setText(fArtist);
				}
				if (!TextUtils.isEmpty(fAlbum)) {
					info.layout.findViewById(R.id.album_line).setVisibility(View.VISIBLE);
					TextView textView = info.layout.findViewById(R.id.album_view);
					if (MainApp.isDarkMode) {
						TextView view = info.layout.findViewById(R.id.album_attr_view);
						view.setTextColor(0xffa1a1a1);
						textView.setTextColor(0xfffafafa);
					}
					textView.setText(fAlbum);
				}
				if (!TextUtils.isEmpty(fGenre)) {
					info.layout.findViewById(R.id.genre_line).setVisibility(View.VISIBLE);
					TextView textView = info.layout.findViewById(R.id.genre_view);
					if (MainApp.isDarkMode) {
						TextView view = info.layout.findViewById(R.id.genre_attr_view);
						view.setTextColor(0xffa1a1a1);
						textView.setTextColor(0xfffafafa);
					}
					textView.setText(fGenre);
				}
				// The length row appears only for a positive duration, so a failed read that
				// leaves 0 keeps it hidden.
				if (fDuration > 0) {
					info.layout.findViewById(R.id.length_line).setVisibility(View.VISIBLE);
					TextView textView = info.layout.findViewById(R.id.length_view);
					if (MainApp.isDarkMode) {
						TextView view = info.layout.findViewById(R.id.length_attr_view);
						view.setTextColor(0xffa1a1a1);
						textView.setTextColor(0xfffafafa);
					}
					textView.setText(MainUtil.formatTime(fDuration));
				}
			}
		});
	}
}
