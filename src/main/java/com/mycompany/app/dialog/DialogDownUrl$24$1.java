/*
 * Runs on the UI thread after DialogDownUrl$24 has created the destination file. It consumes
 * mSaveUri and reports the download to the dialog's listener. When only the .torrent file itself
 * is saved, the torrent URL is reported. Otherwise the file size is attached and any parsed
 * torrent is registered in the TorrentUtil singleton. The URL may also be combined with mMixUrl.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;

import com.frostwire.jlibtorrent.TorrentInfo;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.torrent.TorrentUtil;

import java.util.HashMap;

class DialogDownUrl$24$1 implements Runnable {

	public final DialogDownUrl$24 outer;

	public DialogDownUrl$24$1(DialogDownUrl$24 outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		// The URI is taken and cleared together so it is consumed only once.
		MainUri.UriItem tempUri = this.outer.dialog.mSaveUri;
		this.outer.dialog.mSaveUri = null;
		if (tempUri == null) {
			return;
		}
		// This is the case of a torrent whose .torrent file is saved instead of its contents. The
		// listener gets mTorrentUrl, and none of the size, registration or mix handling below
		// applies.
		if (this.outer.dialog.mIsTorrent && !this.outer.dialog.mTorrentDown) {
			if (this.outer.dialog.mListener != null) {
				this.outer.dialog.mListener.onDownUrl(this.outer.dialog.mTorrentUrl, tempUri,
						this.outer.dialog.mDownOption, this.outer.dialog.mTorrentDown,
						this.outer.dialog.mDownExtra, this.outer.dialog.mUserAgent);
			}
			return;
		}
		// A size of zero or less counts as unknown and leaves the URI's own size unchanged.
		if (this.outer.dialog.mFileSize > 0) {
			tempUri.size = this.outer.dialog.mFileSize;
		}
		if (this.outer.dialog.mTorrentInfo != null) {
			// The singleton is created lazily. The second null check, inside the class lock, keeps
			// two threads from each creating one.
			if (TorrentUtil.mInstance == null) {
				synchronized (TorrentUtil.class) {
					if (TorrentUtil.mInstance == null) {
						TorrentUtil.mInstance = new TorrentUtil();
					}
				}
			}
			TorrentUtil torrentUtil = TorrentUtil.mInstance;
			String torrentUrl = this.outer.dialog.mTorrentUrl;
			TorrentInfo torrentInfo = this.outer.dialog.mTorrentInfo;
			try {
				if (torrentUtil.mTorrentMap == null) {
					torrentUtil.mTorrentMap = new HashMap<>();
				}
				// Parsed info is stored under its torrent URL; a repeated URL replaces the earlier
				// entry.
				torrentUtil.mTorrentMap.put(torrentUrl, torrentInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String downUrl = this.outer.dialog.mDownUrl;
		if (!TextUtils.isEmpty(this.outer.dialog.mMixUrl)) {
			if (!TextUtils.isEmpty(this.outer.dialog.mMixUrl) && this.outer.dialog.mMixUrl.startsWith("https://")) {
				// substring(6) keeps the leading "//", giving "mix://..."
				downUrl = "mix:" + this.outer.dialog.mMixUrl.substring(6)
						.concat("<,>").concat(this.outer.dialog.mDownUrl);
			} else {
				downUrl = this.outer.dialog.mDownUrl;
			}
		}
		if (this.outer.dialog.mListener != null) {
			this.outer.dialog.mListener.onDownUrl(downUrl, tempUri, this.outer.dialog.mDownOption,
					this.outer.dialog.mTorrentDown, this.outer.dialog.mDownExtra, this.outer.dialog.mUserAgent);
		}
	}
}
