package com.mycompany.app.subtitle;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a subtitle file into tracks of timed lines. SubRip and WebVTT files give one track; a SAMI
 * file gives one track per language class it uses.
 */
public class Subtitle {
    /**
     * Asked between lines whether the load is still wanted.
     */
    public interface SubtitleListener {
        boolean isCancelled();
    }

    private static final Pattern TIME_LINE = Pattern.compile(
            "((?:\\d+:)?\\d+:\\d+[,.]\\d+)\\s*-->\\s*((?:\\d+:)?\\d+:\\d+[,.]\\d+)");
    private static final Pattern SAMI_SYNC = Pattern.compile(
            "<sync[^>]*start\\s*=\\s*\"?(\\d+)[^>]*>(.*?)(?=<sync|</body|$)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SAMI_P = Pattern.compile(
            "<p[^>]*class\\s*=\\s*\"?([\\w-]+)[^>]*>(.*?)(?=<p[\\s>]|$)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * The tracks of the file at path (a file path or a content or file Uri), each sorted by start;
     * null when it can't be read or was cancelled.
     */
    public static List<List<SubtitleItem>> load(Context context, String path, SubtitleListener listener) {
        StringBuilder text = new StringBuilder();
        try (InputStream input = MainUtil.openInputStream(context, path)) {
            if (input == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (listener != null && listener.isCancelled()) {
                    return null;
                }
                text.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String content = text.toString();
        if (content.startsWith("\uFEFF")) {
            content = content.substring(1);
        }
        List<List<SubtitleItem>> tracks = new ArrayList<>();
        if (content.toLowerCase().contains("<sami")) {
            tracks.addAll(parseSami(content));
        } else {
            List<SubtitleItem> track = parseTimed(content);
            if (!track.isEmpty()) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * SubRip and WebVTT: a line "start --> end" followed by the text lines up to a blank line.
     */
    private static List<SubtitleItem> parseTimed(String content) {
        List<SubtitleItem> items = new ArrayList<>();
        String[] lines = content.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            Matcher matcher = TIME_LINE.matcher(lines[i]);
            if (!matcher.find()) {
                continue;
            }
            StringBuilder body = new StringBuilder();
            while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(lines[++i].trim());
            }
            items.add(new SubtitleItem(parseTime(matcher.group(1)), parseTime(matcher.group(2)),
                    stripTags(body.toString())));
        }
        return items;
    }

    /**
     * SAMI: each SYNC start shows its P lines, by class, until the next SYNC of that class.
     */
    private static List<List<SubtitleItem>> parseSami(String content) {
        Map<String, List<SubtitleItem>> byClass = new LinkedHashMap<>();
        Matcher sync = SAMI_SYNC.matcher(content);
        while (sync.find()) {
            int start = Integer.parseInt(sync.group(1));
            Matcher para = SAMI_P.matcher(sync.group(2));
            while (para.find()) {
                List<SubtitleItem> track = byClass.get(para.group(1).toLowerCase());
                if (track == null) {
                    track = new ArrayList<>();
                    byClass.put(para.group(1).toLowerCase(), track);
                }
                if (!track.isEmpty() && track.get(track.size() - 1).end < 0) {
                    track.get(track.size() - 1).end = start;
                }
                String line = stripTags(para.group(2).replaceAll("(?i)<br\\s*/?>", "\n"));
                // A blank SYNC (&nbsp;) only ends the line before it.
                if (!TextUtils.isEmpty(line.replace('\u00A0', ' ').trim())) {
                    track.add(new SubtitleItem(start, -1, line.trim()));
                }
            }
        }
        List<List<SubtitleItem>> tracks = new ArrayList<>();
        for (List<SubtitleItem> track : byClass.values()) {
            if (!track.isEmpty()) {
                SubtitleItem last = track.get(track.size() - 1);
                if (last.end < 0) {
                    last.end = last.start + 5000;
                }
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * "h:mm:ss,ms", "mm:ss.ms" and the like in ms.
     */
    private static int parseTime(String time) {
        String[] parts = time.replace(',', '.').split("[:.]");
        int ms = Integer.parseInt((parts[parts.length - 1] + "00").substring(0, 3));
        int seconds = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            seconds = seconds * 60 + Integer.parseInt(parts[i]);
        }
        return seconds * 1000 + ms;
    }

    private static String stripTags(String text) {
        return Html.fromHtml(text.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * The index of the line of track showing at time ms, or -1.
     */
    public static int findIndex(List<SubtitleItem> track, int time) {
        int low = 0;
        int high = track.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            SubtitleItem item = track.get(mid);
            if (time < item.start) {
                high = mid - 1;
            } else if (time >= item.end) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        return -1;
    }
}
