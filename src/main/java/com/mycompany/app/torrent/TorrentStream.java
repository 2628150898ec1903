/*
 * Downloads one torrent into saveDir on a background thread. The metadata comes from TorrentUtil's
 * cached map when it holds url; otherwise readAll reads the bytes whole and they are bdecoded.
 * startStream and stopStream share session and stopped under a lock on this object, so a stop that
 * comes first keeps the session from being created, and a stop that comes later finds the session
 * and stops it. Failures on the thread reach onStreamError unless a stop has already been asked
 * for.
 */
package com.mycompany.app.torrent;

import android.content.Context;

import com.frostwire.jlibtorrent.SessionManager;
import com.frostwire.jlibtorrent.TorrentInfo;
import com.mycompany.app.main.MainUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads one torrent into a folder through a jlibtorrent session and reports to its listener.
 */
public class TorrentStream {
    public interface TorrentListener {
        void onStreamStarted(Torrent torrent);

        void onStreamFinished(Torrent torrent);

        void onStreamReady(Torrent torrent);

        void onStreamError();

        void onStreamProgress(Torrent torrent, float progress);

        void onStreamRemoved();
    }

    public final Context context;
    public final String url;
    public final String saveDir;
    public final TorrentListener listener;
    public SessionManager session;
    /**
     * Volatile so the worker thread also sees a stop when it reads this flag outside the lock, as
     * the catch block does.
     */
    public volatile boolean stopped;

    public TorrentStream(Context context, String url, String saveDir, TorrentListener listener) {
        this.context = context;
        this.url = url;
        this.saveDir = saveDir;
        this.listener = listener;
    }

    /** Reads the metadata (kept by the dialog, or fetched) on a thread and adds the torrent to a session. */
    public void startStream() {
        stopped = false;
        new Thread(() -> {
            try {
                TorrentInfo info = null;
                TorrentUtil util = TorrentUtil.mInstance;
                if (util != null && util.mTorrentMap != null) {
                    info = util.mTorrentMap.get(url);
                }
                if (info == null) {
                    info = TorrentInfo.bdecode(readAll(context, url));
                }
                // Inside the lambda, this is the TorrentStream, so this is the same lock that
                // stopStream takes.
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    session = new SessionManager();
                    session.start();
                    session.download(info, new File(saveDir));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (!stopped) {
                    listener.onStreamError();
                }
            }
        }).start();
    }

    public static byte[] readAll(Context context, String url) throws Exception {
        HttpURLConnection conn = null;
        InputStream input;
        // Strings starting with http, which covers both http and https, are downloaded; any other
        // string goes to MainUtil.openInputStream.
        if (url.startsWith("http")) {
            conn = MainUtil.openConnection(-1, -1, url, null, false);
            input = conn.getInputStream();
        } else {
            input = MainUtil.openInputStream(context, url);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            input.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
        return output.toByteArray();
    }

    public void stopStream() {
        synchronized (this) {
            stopped = true;
            if (session != null) {
                session.stop();
                session = null;
                // Called only when a session existed, so a stop made before the session started
                // reports nothing.
                listener.onStreamRemoved();
            }
        }
    }
}
