package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Turns what a social post's sources give into its media rows: a post's data (JSON: the media
 * addresses found under the post), or a downloader page's HTML (its download links).
 */
public class WebSnsTask {
    /** Hears the rows found (none: null or empty). */
    public interface SnsTaskListener {
        void onTaskDone(List<MainDownAdapter.DownListItem> list);
    }

    public static final String[] MEDIA_EXTS = {"mp4", "webm", "mov", "m4v", "jpg", "jpeg", "png", "gif", "webp"};

    public final int snsType;
    public SnsTaskListener listener;
    public MyAsyncTask loadTask;

    public WebSnsTask(int snsType, SnsTaskListener listener) {
        this.snsType = snsType;
        this.listener = listener;
    }

    /** Reads one scrape of a downloader page (its body HTML, as evaluateJavascript gave it). */
    public static class LoadTask extends MyAsyncTask {
        public final WebSnsTask task;
        public final String pageUrl;
        public final String html;
        public List<MainDownAdapter.DownListItem> list;

        public LoadTask(WebSnsTask task, String pageUrl, String html) {
            this.task = task;
            this.pageUrl = pageUrl;
            this.html = html;
        }

        @Override
        public void runInBackground() {
            list = getPageList(MainUtil.getScriptValue(html), pageUrl);
        }

        @Override
        public void onSuccess() {
            if (!failed && task.loadTask == this && task.listener != null) {
                task.listener.onTaskDone(list);
            }
        }
    }

    /** The media type of an address by its extension ("MP4", "JPG"), or null for none. */
    public static String getMediaType(String url) {
        String ext = MainUtil.getExtension(url);
        for (String media : MEDIA_EXTS) {
            if (media.equals(ext)) {
                return ext.equals("jpeg") ? "JPG" : ext.toUpperCase(Locale.US);
            }
        }
        return null;
    }

    public static MainDownAdapter.DownListItem newItem(List<MainDownAdapter.DownListItem> list, String url,
                                                       String name, String type) {
        for (MainDownAdapter.DownListItem item : list) {
            if (url.equals(item.mUrl)) {
                return item;
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = MainUtil.getNameNoExt(URLUtil.guessFileName(url, null, null));
        }
        MainDownAdapter.DownListItem item = new MainDownAdapter.DownListItem(list.size(), name, type);
        item.mUrl = url;
        item.isLocal = true;
        list.add(item);
        return item;
    }

    /**
     * A downloader page's download links: anchors that say they download (a download attribute)
     * or lead to a media file, as whole addresses.
     */
    public static List<MainDownAdapter.DownListItem> getPageList(String html, String pageUrl) {
        List<MainDownAdapter.DownListItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        Document doc = Jsoup.parse(html, pageUrl == null ? "" : pageUrl);
        for (Element link : doc.select("a[href]")) {
            String url = link.absUrl("href");
            if (!URLUtil.isNetworkUrl(url)) {
                continue;
            }
            String type = getMediaType(url);
            String name = link.attr("download");
            if (type == null && link.hasAttr("download")) {
                type = getMediaType(name);
            }
            if (type != null || link.hasAttr("download")) {
                newItem(list, url, TextUtils.isEmpty(name) ? null : MainUtil.getNameNoExt(name), type);
            }
        }
        return list;
    }

    /** A post's media: every media address under its object (tweets are globalObjects.tweets.id). */
    public static List<MainDownAdapter.DownListItem> getTweetList(JSONObject object, String tweetId) {
        List<MainDownAdapter.DownListItem> list = new ArrayList<>();
        JSONObject tweets = object == null ? null : object.optJSONObject("globalObjects");
        tweets = tweets == null ? null : tweets.optJSONObject("tweets");
        JSONObject tweet = tweets == null || tweetId == null ? null : tweets.optJSONObject(tweetId);
        if (tweet != null) {
            collect(tweet, list, "tweet_" + tweetId);
        }
        return list;
    }

    /** A reel's media: every media address under the data of reel reelId (or all of it without one). */
    public static List<MainDownAdapter.DownListItem> getReelList(String text, String reelId) {
        List<MainDownAdapter.DownListItem> list = new ArrayList<>();
        JSONObject object = MainUtil.parseJson(text);
        if (object == null) {
            return list;
        }
        Object reel = findKey(object, reelId);
        collect(reel != null ? reel : object, list, "reel_" + (reelId == null ? "" : reelId));
        return list;
    }

    /** The value under key anywhere in the tree, or null. */
    public static Object findKey(Object node, String key) {
        if (key == null) {
            return null;
        }
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has(key)) {
                return object.opt(key);
            }
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                Object found = findKey(object.opt(it.next()), key);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                Object found = findKey(array.opt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every network address with a media extension in the tree, in order, each once. */
    public static void collect(Object node, List<MainDownAdapter.DownListItem> list, String name) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                collect(object.opt(it.next()), list, name);
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collect(array.opt(i), list, name);
            }
        } else if (node instanceof String && URLUtil.isNetworkUrl((String) node)) {
            String type = getMediaType((String) node);
            if (type != null) {
                newItem(list, (String) node, name + "_" + (list.size() + 1), type);
            }
        }
    }
}
