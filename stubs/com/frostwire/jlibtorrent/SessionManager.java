package com.frostwire.jlibtorrent;

import java.io.File;

/**
 * Stand-in for jlibtorrent's SessionManager. The peer-to-peer engine is jlibtorrent's native
 * library, which is not served: start() works, download() refuses, so callers take their error path.
 */
public class SessionManager {
    private boolean running;

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void download(TorrentInfo info, File saveDir) {
        throw new UnsupportedOperationException("no torrent engine (jlibtorrent's native library) here");
    }

    public void stop() {
        running = false;
    }
}
