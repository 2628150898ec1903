package com.frostwire.jlibtorrent;

/**
 * Stand-in for jlibtorrent's TorrentHandle: a torrent added to a session, with its metadata and
 * the folder its files are written to.
 */
public class TorrentHandle {
    private final TorrentInfo info;
    private final String savePath;

    public TorrentHandle(TorrentInfo info, String savePath) {
        this.info = info;
        this.savePath = savePath;
    }

    public boolean isValid() {
        return info != null;
    }

    public TorrentInfo torrentFile() {
        return info;
    }

    public String savePath() {
        return savePath;
    }
}
