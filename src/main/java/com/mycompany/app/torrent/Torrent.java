package com.mycompany.app.torrent;

import com.frostwire.jlibtorrent.TorrentHandle;

/**
 * One torrent of a TorrentStream: its handle in the session.
 */
public class Torrent {
    public TorrentHandle handle;

    public Torrent(TorrentHandle handle) {
        this.handle = handle;
    }
}
