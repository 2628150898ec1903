package com.frostwire.jlibtorrent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for jlibtorrent's TorrentInfo (its native library is not served): reads a .torrent
 * file's bencoded metadata in Java, giving its name and file list.
 */
public class TorrentInfo {
    private final Map<String, Object> info;
    private final FileStorage files;

    @SuppressWarnings("unchecked")
    public TorrentInfo(byte[] data) {
        Object root = new Decoder(data).read();
        // Only a root dictionary holding an info dictionary is checked here; libtorrent's own
        // parser also rejects an info section without piece length or pieces, which this stub
        // accepts.
        if (!(root instanceof Map) || !(((Map<String, Object>) root).get("info") instanceof Map)) {
            throw new IllegalArgumentException("not a torrent");
        }
        info = (Map<String, Object>) ((Map<String, Object>) root).get("info");
        List<String> paths = new ArrayList<>();
        List<Long> sizes = new ArrayList<>();
        String name = name();
        Object list = info.get("files");
        if (list instanceof List) {
            for (Object entry : (List<Object>) list) {
                Map<String, Object> file = (Map<String, Object>) entry;
                StringBuilder path = new StringBuilder(name);
                for (Object part : (List<Object>) file.get("path")) {
                    path.append('/').append(text(part));
                }
                paths.add(path.toString());
                sizes.add((Long) file.get("length"));
            }
        } else {
            paths.add(name);
            sizes.add((Long) info.get("length"));
        }
        files = new FileStorage(paths, sizes);
    }

    public TorrentInfo(File file) throws java.io.IOException {
        this(Files.readAllBytes(file.toPath()));
    }

    public static TorrentInfo bdecode(byte[] data) {
        return new TorrentInfo(data);
    }

    public String name() {
        return text(info.get("name"));
    }

    public FileStorage files() {
        return files;
    }

    public long totalSize() {
        return files.totalSize();
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
    }

    /** Bencode: integers i..e, strings len:bytes, lists l..e, dictionaries d..e. */
    private static class Decoder {
        private final byte[] data;
        private int pos;

        Decoder(byte[] data) {
            this.data = data;
        }

        Object read() {
            byte b = data[pos];
            if (b == 'i') {
                int end = indexOf('e');
                long value = Long.parseLong(new String(data, pos + 1, end - pos - 1, StandardCharsets.US_ASCII));
                pos = end + 1;
                return value;
            }
            if (b == 'l' || b == 'd') {
                pos++;
                List<Object> list = new ArrayList<>();
                Map<String, Object> map = new LinkedHashMap<>();
                while (data[pos] != 'e') {
                    if (b == 'l') {
                        list.add(read());
                    } else {
                        map.put(text(read()), read());
                    }
                }
                pos++;
                return b == 'l' ? list : map;
            }
            int colon = indexOf(':');
            int length = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
            byte[] value = new byte[length];
            System.arraycopy(data, colon + 1, value, 0, length);
            pos = colon + 1 + length;
            return value;
        }

        private int indexOf(char c) {
            for (int i = pos; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            throw new IllegalArgumentException("bad bencode");
        }
    }
}
