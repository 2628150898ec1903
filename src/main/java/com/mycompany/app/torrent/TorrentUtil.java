package com.mycompany.app.torrent;

import com.frostwire.jlibtorrent.TorrentInfo;

import java.util.HashMap;

/**
 * Torrent metadata already read by the download dialog, by the .torrent URL, so that the download
 * does not fetch it again.
 */
public class TorrentUtil {
    public static TorrentUtil mInstance;
    public HashMap<String, TorrentInfo> mTorrentMap;

    public static class TorrentItem {
        public TorrentInfo mInfo;
        public String mName;
        public long mSize;
    }
}
