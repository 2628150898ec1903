/*
 * Background thread that creates the destination file in the download folder PrefPath.mUriDown
 * under mSaveName. It stores the resulting URI in mSaveUri and posts DialogDownUrl$24$1 to the
 * dialog view, which reads that field on the UI thread.
 */
package com.mycompany.app.dialog;

import helper.TextHelper;

import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.main.MainUri;
import com.mycompany.app.pref.PrefPath;

class DialogDownUrl$24 extends Thread {

	public final DialogDownUrl dialog;

	public DialogDownUrl$24(DialogDownUrl dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// The name is read and cleared together so it is used once.
		String fileName = this.dialog.mSaveName;
		this.dialog.mSaveName = null;
		if (this.dialog.mListener == null) {
			return;
		}
		// When saving the .torrent file instead of its contents, ".torrent" is appended, so
		// "movie" becomes "movie.torrent".
		if (this.dialog.mIsTorrent && !this.dialog.mTorrentDown) {
			if (!TextUtils.isEmpty(fileName)) {
				fileName = TextHelper.concat(fileName, ".torrent");
			}
		}
		MainUri.UriItem tempUri = MainUri.createFile(this.dialog.mContext, PrefPath.mUriDown,
				null, fileName);
		// If file creation fails, the step ends silently and nothing is reported.
		if (tempUri == null) {
			return;
		}
		this.dialog.mSaveUri = tempUri;
		View view = this.dialog.mDialogView;
		if (view == null) {
			return;
		}
		view.post(new DialogDownUrl$24$1(this));
	}
}
