package com.mycompany.app.web;

import android.net.Uri;
import android.text.TextUtils;

import com.mycompany.app.data.book.DataBookAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Ad cleaning of pages: the element-hiding rules (class, id, regex and tag expressions), the CSS
 * selectors found per site, and the state of the body scan that WebNestView$8$1$1 runs over a
 * page. The scan walks the start tags found by findPositions; for each it reads the class and id
 * (curClass, curId) and asks the next* methods for a selector, which applyRule keeps for the site
 * and queues in pendingIds for the page. Setting stopped, or clearing posList, halts a scan.
 */
public class WebClean {
    public interface CleanListener {
        /**
         * A scan of url ended with new selectors queued in pendingIds: code 1 for a site scanned
         * first, 2 for more on the same site, 0 for nothing new.
         */
        void onCleanResult(int code, String url, String host);
    }

    /** One start tag in the scanned body: [start, end) covers it from '<' to past '>'. */
    public static class PosItem {
        public int start;
        public int end;

        public PosItem(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * A regular-expression rule: a class or id it finds hides the element. value is the selector
     * to use ("no_ads" keeps the element); empty means the element's own class or id.
     */
    public static class NorItem {
        public Pattern pattern;
        public String value;

        public NorItem(String regex, String value) {
            pattern = Pattern.compile(regex);
            this.value = value;
        }
    }

    /**
     * A tag expression: elements named selector whose attr holds value are hidden by
     * selector[attr="..."], optionally narrowed by a second part (attr2 holding selector2, written
     * as value2) and put after prefix.
     */
    public static class ExpItem {
        public String selector;
        public String attr;
        public String value;
        public String selector2;
        public String attr2;
        public String value2;
        public String prefix;
    }

    /** An image to hide: a selector from its URL, and an optional second selector. */
    public static class ImgItem {
        public String url;
        public String alt;
    }

    /** Tracking parameters that makeCleanUrl drops from addresses. */
    private static final String[] TRACK_PARAMS = {"utm_source", "utm_medium", "utm_campaign", "utm_term",
            "utm_content", "fbclid", "gclid", "igshid", "mc_eid", "yclid"};
    private static final int MAX_POSITIONS = 5000;
    private static final WebClean instance = new WebClean();

    public volatile boolean enabled = true;
    public volatile boolean cleanOn = true;
    public volatile boolean dbMode;
    public volatile boolean stopped;
    public CleanListener listener;

    public List<String> classRules;
    public List<String> idRules;
    public List<NorItem> norClassRules;
    public List<NorItem> norIdRules;
    public List<ExpItem> expRules;
    public Map<String, List<ImgItem>> imgMap;
    public final Map<String, List<String>> cssMap = new HashMap<>();
    public final Map<String, List<String>> docMap = new HashMap<>();
    public final Map<String, List<String>> rawMap = new HashMap<>();
    public final Map<String, List<String>> eleMap = new HashMap<>();
    public final Set<String> cleanHosts = new HashSet<>();
    public final Set<String> doneHosts = new HashSet<>();

    public volatile List<PosItem> posList;
    public String curHost;
    public String curNode;
    public String curClass;
    public String curId;
    public String curExpA;
    public String curExpB;
    public String lastHost;
    public String lastPage;
    public List<String> seenClasses;
    public List<String> seenIds;
    public List<String> pendingIds;

    public static WebClean getInstance() {
        return instance;
    }

    /**
     * Selector for an image address: the address without scheme and query, matched inside src.
     */
    public static String cleanImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int index = path.indexOf("://");
        if (index >= 0) {
            path = path.substring(index + 3);
        }
        index = path.indexOf('?');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        if (TextUtils.isEmpty(path) || path.contains("\"") || path.contains("'")) {
            return null;
        }
        return "img[src*=\"" + path + "\"]";
    }

    /**
     * The answer that stands in for a page's request when it is blocked, or null to load it. No
     * request filter is kept here (the ad-block lists fill it), so every request loads.
     */
    public static WebResourceResponse getResponse(WebView view, WebResourceRequest request, String pageUrl,
                                                  String host, String url, boolean home, int type) {
        return null;
    }

    /**
     * The address without its tracking parameters, or null when it has none.
     */
    public static String makeCleanUrl(WebNestView view, String url) {
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Set<String> names;
        try {
            names = uri.getQueryParameterNames();
        } catch (Exception e) {
            return null;
        }
        boolean found = false;
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : names) {
            boolean track = false;
            for (String param : TRACK_PARAMS) {
                if (param.equalsIgnoreCase(name)) {
                    track = true;
                    break;
                }
            }
            if (track) {
                found = true;
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return found ? builder.build().toString() : null;
    }

    /**
     * The start tag's text.
     */
    public static String makeNode(int start, int end, String body) {
        if (body == null || start < 0 || end > body.length() || start >= end) {
            return null;
        }
        return body.substring(start, end);
    }

    private static String tagName(String node) {
        if (node == null || node.length() < 2 || node.charAt(0) != '<') {
            return null;
        }
        int end = 1;
        while (end < node.length() && Character.isLetterOrDigit(node.charAt(end))) {
            end++;
        }
        return end > 1 ? node.substring(1, end).toLowerCase() : null;
    }

    private static String attrValue(String node, String attr) {
        if (node == null || TextUtils.isEmpty(attr)) {
            return null;
        }
        String key = " " + attr + "=\"";
        int index = node.indexOf(key);
        if (index < 0) {
            return null;
        }
        index += key.length();
        int end = node.indexOf('"', index);
        return end > index ? node.substring(index, end) : null;
    }

    /**
     * Keeps the selector for the site and queues it for the page being scanned.
     */
    public synchronized void applyRule(String host, String rule, boolean tts) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(rule)) {
            return;
        }
        List<String> rules = cssMap.get(host);
        if (rules == null) {
            rules = new ArrayList<>();
            cssMap.put(host, rules);
        }
        if (rules.contains(rule)) {
            return;
        }
        rules.add(rule);
        if (pendingIds == null) {
            pendingIds = new ArrayList<>();
        }
        pendingIds.add(rule);
    }

    /**
     * The rule built from the node's attribute when it holds key, or null.
     */
    public StringBuilder buildExpNode(int start, int end, String attr, String body, String key, String tag) {
        String node = makeNode(start, end, body);
        String value = attrValue(node, attr);
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key) || !value.contains(key)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            builder.append(tag);
        }
        builder.append('[').append(attr).append("=\"").append(value).append("\"]");
        return builder;
    }

    /**
     * Start tags with a class or id in the body's first len characters.
     */
    public ArrayList<PosItem> findPositions(int len, String body) {
        if (body == null) {
            return null;
        }
        int length = Math.min(len, body.length());
        ArrayList<PosItem> list = new ArrayList<>();
        int index = body.indexOf('<');
        while (index >= 0 && index < length - 1 && list.size() < MAX_POSITIONS) {
            if (stopped) {
                return null;
            }
            int end = body.indexOf('>', index);
            if (end < 0 || end >= length) {
                break;
            }
            if (Character.isLetter(body.charAt(index + 1))) {
                String tag = body.substring(index, end);
                if (tag.contains(" class=\"") || tag.contains(" id=\"")) {
                    list.add(new PosItem(index, end + 1));
                }
            }
            index = body.indexOf('<', end);
        }
        return list;
    }

    public synchronized List<String> getAdElements(String host) {
        return eleMap.get(host);
    }

    public synchronized List<String> getCssRules(String host) {
        List<String> rules = cssMap.get(host);
        return rules == null ? null : new ArrayList<>(rules);
    }

    public synchronized List<String> getDocRules(String host) {
        return docMap.get(host);
    }

    /**
     * The value the node's attribute must hold when the node is the expression's tag, else null.
     */
    public String getExpSelector(ExpItem item) {
        String tag = tagName(curNode);
        if (item == null || tag == null || !tag.equalsIgnoreCase(item.selector)) {
            return null;
        }
        curExpA = tag;
        curExpB = item.value;
        return item.value;
    }

    public synchronized List<String> getRawRules(String host) {
        return rawMap.get(host);
    }

    public boolean isCleanHost(String host) {
        return !TextUtils.isEmpty(host) && cleanHosts.contains(host);
    }

    /**
     * Sites whose ads are let through are not scanned.
     */
    public boolean isSkipped(String host) {
        return DataBookAds.getInstance().hasPath(null, host);
    }

    public String nextClassValue() {
        List<String> rules = classRules;
        if (TextUtils.isEmpty(curClass) || rules == null) {
            return null;
        }
        for (String name : curClass.trim().split("\\s+")) {
            if (!name.isEmpty() && rules.contains(name)) {
                return "." + name;
            }
        }
        return null;
    }

    public String nextIdValue() {
        List<String> rules = idRules;
        if (TextUtils.isEmpty(curId) || rules == null || !rules.contains(curId)) {
            return null;
        }
        return "#" + curId;
    }

    public String nextNorClass() {
        List<NorItem> rules = norClassRules;
        if (TextUtils.isEmpty(curClass) || rules == null) {
            return null;
        }
        for (NorItem item : rules) {
            if (item != null && item.pattern.matcher(curClass).find()) {
                if (!TextUtils.isEmpty(item.value)) {
                    return item.value;
                }
                return "." + curClass.trim().split("\\s+")[0];
            }
        }
        return null;
    }

    public String nextNorId() {
        List<NorItem> rules = norIdRules;
        if (TextUtils.isEmpty(curId) || rules == null) {
            return null;
        }
        for (NorItem item : rules) {
            if (item != null && item.pattern.matcher(curId).find()) {
                return TextUtils.isEmpty(item.value) ? "#" + curId : item.value;
            }
        }
        return null;
    }

    public synchronized void onHostDone(String host) {
        if (!TextUtils.isEmpty(host)) {
            doneHosts.add(host);
        }
    }

    public void onPageDone(String url, String host) {
        lastPage = url;
    }

    /**
     * Clears the scan state; with all, also the queued selectors and the last site.
     */
    public synchronized void resetState(boolean all) {
        stopped = false;
        posList = null;
        curHost = null;
        curNode = null;
        curClass = null;
        curId = null;
        curExpA = null;
        curExpB = null;
        seenClasses = null;
        seenIds = null;
        if (all) {
            pendingIds = null;
            lastHost = null;
        }
    }

    /**
     * Takes the queued selectors, leaving none.
     */
    public synchronized List<String> takePending() {
        List<String> list = pendingIds;
        pendingIds = null;
        return list;
    }
}
