/*
 * Reads files from two given lists, where jlibtorrent's class wraps native libtorrent storage.
 */
package com.frostwire.jlibtorrent;

import java.util.List;

/**
 * Stand-in for jlibtorrent's FileStorage: the files a torrent holds, as TorrentInfo read them.
 */
public class FileStorage {
    private final List<String> paths;
    private final List<Long> sizes;

    public FileStorage(List<String> paths, List<Long> sizes) {
        this.paths = paths;
        this.sizes = sizes;
    }

    public int numFiles() {
        return paths.size();
    }

    public long fileSize(int index) {
        return sizes.get(index);
    }

    public String filePath(int index) {
        return paths.get(index);
    }

    public long totalSize() {
        long total = 0;
        for (long size : sizes) {
            total += size;
        }
        return total;
    }
}
