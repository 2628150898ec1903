/*
 * Reads the dialog's download target on a background thread and tests whether it is a torrent
 * file. A network URL is fetched over HTTP, and anything else is opened as a local stream. The
 * bytes are collected in memory and decoded with jlibtorrent. The result is written back into the
 * dialog's mDownType, mDownUrl, name, size and torrent fields. Then updateInfo is posted to the
 * info view's UI thread.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.frostwire.jlibtorrent.FileStorage;
import com.frostwire.jlibtorrent.TorrentInfo;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.torrent.TorrentUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

class DialogDownUrl$20 extends Thread {

	public final DialogDownUrl dialog;

	public DialogDownUrl$20(DialogDownUrl dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// With no info view there is nothing to refresh, so no download is started.
		if (this.dialog.mInfoView == null) {
			return;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		TorrentUtil.TorrentItem item = null;
		String url = MainUtil.formatUrl(this.dialog.mDownUrl);
		Context context = this.dialog.mContext;
		String userAgent = this.dialog.mUserAgent;
		try {
			if (URLUtil.isNetworkUrl(url)) {
				conn = MainUtil.openConnection(-1, -1, url, userAgent, false);
				conn.setDoInput(true);
				conn.connect();
				in = conn.getInputStream();
			} else {
				in = MainUtil.openInputStream(context, url);
			}
			// The whole body is buffered in memory, because bdecode needs the complete byte array.
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				out.write(buffer, 0, len);
			}
			byte[] fileByte = out.toByteArray();
			// An empty body leaves item null, so it is handled like a decode failure.
			if (fileByte.length > 0) {
				TorrentInfo info = TorrentInfo.bdecode(fileByte);
				FileStorage storage = info.files();
				long fileSize = 0;
				// The total size is the sum of every file in the torrent; for files of 100 and 250
				// bytes it is 350.
				int filesCount = storage.numFiles();
				for (int i = 0; i < filesCount; i++) {
					fileSize += storage.fileSize(i);
				}
				item = new TorrentUtil.TorrentItem();
				item.mInfo = info;
				item.mName = info.name();
				item.mSize = fileSize;
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		// Not a torrent: type 0, and the formatted URL replaces the stored one.
		if (item == null) {
			this.dialog.mDownType = 0;
			this.dialog.mDownUrl = url;
		} else {
			this.dialog.mDownType = 13;
			String downUrl = this.dialog.mDownUrl;
			// This prefixes the original stored URL, not the formatted one, and only once:
			// "a/b.torrent" becomes "torrent:a/b.torrent", while "torrent:x" stays the same.
			this.dialog.mDownUrl = !TextUtils.isEmpty(downUrl) && !downUrl.startsWith("torrent:")
					? "torrent:".concat(downUrl) : downUrl;
			this.dialog.mDownName = item.mName;
			this.dialog.mFileSize = item.mSize;
			// The torrent URL and parsed info are kept only for network sources, for later
			// registration in TorrentUtil.
			if (URLUtil.isNetworkUrl(url)) {
				this.dialog.mTorrentUrl = url;
				this.dialog.mTorrentInfo = item.mInfo;
			}
		}
		// The view is checked again because the fetch may outlast the dialog's views; updateInfo
		// touches views, so it is posted rather than called here.
		View view = this.dialog.mInfoView;
		if (view == null) {
			return;
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				dialog.updateInfo(false);
			}
		});
	}
}
