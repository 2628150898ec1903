package com.mycompany.app.down;

import android.content.Context;
import android.text.TextUtils;

import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZone;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream saved in parts (an HLS playlist's segments): each part fetched into its own file and
 * marked done, to be joined in order (MainDownSvc.mergeFiles) when all are there.
 */
public class DownSaveSplit {
    /** A stream's parts: its video (or only) segments, its audio's segments or one audio file. */
    public static class SplitList {
        public final List<String> video = new ArrayList<>();
        public final List<String> audio = new ArrayList<>();
        public String audioFile;
    }

    /** Whether url is a stream in parts (an HLS playlist). */
    public static boolean isSplitUrl(String url) {
        return "m3u8".equals(MainUtil.getExtension(url));
    }

    /**
     * Reads the playlist at url: a master playlist's first stream and its audio rendition
     * (#EXT-X-MEDIA TYPE=AUDIO, a playlist or a file); each playlist's init section (#EXT-X-MAP)
     * and segments, as whole addresses.
     */
    public static SplitList readStream(String url, String referer) {
        SplitList list = new SplitList();
        String text = MainUtil.fetchText(url);
        if (text == null) {
            return list;
        }
        if (text.contains("#EXT-X-STREAM-INF")) {
            String audio = null;
            String variant = null;
            boolean next = false;
            for (String line : text.split("\n")) {
                line = line.trim();
                if (line.startsWith("#EXT-X-MEDIA") && line.contains("TYPE=AUDIO") && audio == null) {
                    audio = getAttr(line, "URI");
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    next = true;
                } else if (next && !line.isEmpty() && !line.startsWith("#")) {
                    variant = line;
                    break;
                }
            }
            if (variant == null) {
                return list;
            }
            readSegments(whole(url, variant), list.video);
            if (audio != null) {
                String audioUrl = whole(url, audio);
                if (isSplitUrl(audioUrl)) {
                    readSegments(audioUrl, list.audio);
                } else {
                    list.audioFile = audioUrl;
                }
            }
            return list;
        }
        addSegments(url, text, list.video);
        return list;
    }

    public static void readSegments(String url, List<String> out) {
        String text = MainUtil.fetchText(url);
        if (text != null) {
            addSegments(url, text, out);
        }
    }

    public static void addSegments(String url, String text, List<String> out) {
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-MAP")) {
                String map = getAttr(line, "URI");
                if (map != null) {
                    out.add(whole(url, map));
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                out.add(whole(url, line));
            }
        }
    }

    /** The quoted value of a playlist tag's attribute (name="value"), or null. */
    public static String getAttr(String line, String name) {
        int start = line.indexOf(name + "=\"");
        if (start < 0) {
            return null;
        }
        start += name.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end);
    }

    public static String whole(String base, String url) {
        try {
            return new URL(new URL(base), url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Fetches part pos (of thread index) into its file and marks it done; a part done before is
     * counted and skipped. isFirst, the first part of its run, sizes the whole from itself. A
     * failed fetch is tried again (2 s apart, the referer dropped first) up to RETRY_LIMIT times,
     * then the item fails; a blocked network pauses it.
     */
    public static void saveSplit(Context context, MainDownSvc.DownItem item, String url, int pos, int index,
                                 boolean isAudio, boolean isFirst, int fail, int retry, boolean reset,
                                 MainDownSvc.DownSaveListener listener) {
        if (item == null || listener == null || TextUtils.isEmpty(url)) {
            return;
        }
        String partPath = MainDownSvc.getPartPath(pos, 2, item.downName);
        File done = new File(MainDownSvc.getDonePath(partPath));
        if (done.length() > 0) {
            if (!reset) {
                addDone(item, done.length(), isFirst);
            }
            return;
        }
        String referer = item.referer;
        while (item.state == 1) {
            HttpURLConnection conn = MainUtil.openConnection(0, 0, url, referer, false);
            boolean ok = false;
            long length = 0;
            if (conn != null) {
                try (InputStream in = conn.getInputStream(); OutputStream out = MainUtil.getOutputStream(partPath, false)) {
                    if (MainUtil.toResultCode(conn.getResponseCode()) == 0) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while (item.state == 1 && (read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            length += read;
                        }
                        ok = item.state == 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    conn.disconnect();
                }
            }
            if (ok && new File(partPath).renameTo(done)) {
                addDone(item, length, isFirst);
                long now = System.currentTimeMillis();
                if (item.updateTime == 0 || now - item.updateTime > 1000) {
                    item.updateTime = now;
                    listener.onSaveProgress(item);
                }
                return;
            }
            if (item.state != 1) {
                return;
            }
            if (MainUtil.isNetworkBlocked(context)) {
                listener.onSaveStop(item);
                return;
            }
            if (referer != null) {
                referer = null;
                continue;
            }
            if (++retry > PrefZone.RETRY_LIMIT) {
                listener.onSaveFail(item);
                return;
            }
            MainUtil.sleep(2000);
        }
    }

    private static synchronized void addDone(MainDownSvc.DownItem item, long length, boolean isFirst) {
        item.doneSize += length;
        if (isFirst && item.partCount > 0) {
            item.totalSize = Math.max(item.totalSize, length * item.partCount);
        }
        if (item.totalSize < item.doneSize) {
            item.totalSize = item.doneSize;
        }
    }
}
