package com.mycompany.app.web;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.dialog.DialogSetFilter;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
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
 * <p>
 * The filter lists (DbBookFilter, read by WebClean$1) fill the rules: "||host^" blocks the host
 * and its subdomains (getBlockResponse), "@@||host^" lets it through, "host##selector" hides
 * elements on the host's pages (getDocRules), "##.name" and "###name" are found by the body scan,
 * other "##selector" rules hide on every page, and "$removeparam=name" adds to the tracking
 * parameters that makeCleanUrl drops.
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
    private static final Pattern PROCEDURAL = Pattern.compile(
            ":(-abp-[\\w-]+|has-text|style|upward|remove|matches-[\\w-]+|xpath|min-text-length|watch-attr|others|if|if-not|nth-ancestor|contains|remove-attr|remove-class)\\(");
    private static final WebClean instance = new WebClean();

    public volatile boolean addExtra;
    public final Set<String> allowHosts = new HashSet<>();
    public final Set<String> blockHosts = new HashSet<>();
    public volatile boolean downAdguard;
    public volatile boolean downUblock;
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

    public final Set<String> removeParams = new HashSet<>();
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
     * The blocking answer (empty) for a request to a blocked host, or null to load it.
     */
    public static WebResourceResponse getBlockResponse(WebView view, WebResourceRequest request, String pageUrl,
                                                       String pageHost, String url, boolean home, int mode) {
        return instance.isBlocked(url) ? emptyResponse() : null;
    }

    /**
     * On a site whose ads are let through, a clean mode still blocks the trackers' requests.
     */
    public static WebResourceResponse getCleanResponse(WebResourceRequest request, String url, int mode) {
        return mode != 0 && instance.isBlocked(url) ? emptyResponse() : null;
    }

    private static WebResourceResponse emptyResponse() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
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
            boolean track = instance.hasRemoveParam(name);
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
     * Reads the rules of a downloaded filter list (path is its address, file where it is kept).
     */
    public void addFilter(Context context, String path, String file) {
        if (TextUtils.isEmpty(file) || !new File(file).isFile()) {
            return;
        }
        List<String> classes = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String line;
            FilterBlocks blocks = new FilterBlocks();
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // blocks for platforms other than android are left out
                if (!blocks.skip(line)) {
                    addRule(line, classes, ids);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            List<String> list = classRules == null ? new ArrayList<>() : new ArrayList<>(classRules);
            list.addAll(classes);
            classRules = list;
            list = idRules == null ? new ArrayList<>() : new ArrayList<>(idRules);
            list.addAll(ids);
            idRules = list;
        }
    }

    /** Adds an image (its address) to hide on the pages of path: an entry of the image blocks. */
    public synchronized void addItem(String path, String image, String alt) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(image)) {
            return;
        }
        if (imgMap == null) {
            imgMap = new HashMap<>();
        }
        List<ImgItem> list = imgMap.get(path);
        if (list == null) {
            list = new ArrayList<>();
            imgMap.put(path, list);
        }
        ImgItem item = new ImgItem();
        item.url = image;
        item.alt = alt;
        list.add(item);
    }

    private synchronized void addRule(String line, List<String> classes, List<String> ids) {
        if (line.isEmpty() || line.startsWith("!") || line.startsWith("[")) {
            return;
        }
        int index = line.indexOf("##");
        if (index >= 0) {
            String selector = line.substring(index + 2).trim();
            // script rules, HTML filters and the blockers' own pseudo-classes are not CSS: one of
            // them in the page's style would void all its selectors
            if (selector.isEmpty() || selector.startsWith("+js") || selector.startsWith("^")
                    || selector.contains("'") || PROCEDURAL.matcher(selector).find()) {
                return;
            }
            String domains = line.substring(0, index).trim();
            if (domains.isEmpty()) {
                if (selector.matches("\\.[\\w-]+")) {
                    classes.add(selector.substring(1));
                } else if (selector.matches("#[\\w-]+")) {
                    ids.add(selector.substring(1));
                } else {
                    addDocRule("", selector);
                }
                return;
            }
            for (String domain : domains.split(",")) {
                domain = domain.trim().toLowerCase(Locale.US);
                if (!domain.isEmpty() && !domain.startsWith("~")) {
                    addDocRule(domain, selector);
                }
            }
            return;
        }
        if (line.contains("#@#") || line.contains("#$#") || line.contains("#?#") || line.contains("#%#")) {
            return;
        }
        int param = line.indexOf("$removeparam=");
        if (param >= 0) {
            String name = line.substring(param + 13);
            int end = name.indexOf(',');
            name = end < 0 ? name : name.substring(0, end);
            if (name.matches("[\\w.-]+")) {
                removeParams.add(name.toLowerCase(Locale.US));
            }
            return;
        }
        boolean allow = line.startsWith("@@");
        String rule = allow ? line.substring(2) : line;
        String host = null;
        if (rule.startsWith("||")) {
            int end = 2;
            while (end < rule.length() && "^/$*|:".indexOf(rule.charAt(end)) < 0) {
                end++;
            }
            String rest = rule.substring(end);
            int option = rest.indexOf('$');
            if (option >= 0) {
                if (rest.substring(option).contains("domain=")) {
                    return;
                }
                rest = rest.substring(0, option);
            }
            if (rest.isEmpty() || rest.equals("^") || rest.equals("^|")) {
                host = rule.substring(2, end);
            }
        } else if (!allow && (rule.startsWith("0.0.0.0 ") || rule.startsWith("127.0.0.1 "))) {
            host = rule.substring(rule.indexOf(' ') + 1).trim();
        }
        if (TextUtils.isEmpty(host) || host.contains("*") || host.equals("localhost")) {
            return;
        }
        (allow ? allowHosts : blockHosts).add(host.toLowerCase(Locale.US));
    }

    private void addDocRule(String host, String selector) {
        List<String> rules = docMap.get(host);
        if (rules == null) {
            rules = new ArrayList<>();
            docMap.put(host, rules);
        }
        if (!rules.contains(selector)) {
            rules.add(selector);
        }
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

    /**
     * Whether the address has a clean form to open in its place (tracking parameters to drop).
     */
    public boolean checkUrl(WebNestView view, String baseUrl, String url, String host, boolean check) {
        return check && !TextUtils.isEmpty(host) && makeCleanUrl(view, url) != null;
    }

    public synchronized List<String> getAdElements(String host) {
        return eleMap.get(host);
    }

    public synchronized List<String> getCssRules(String host) {
        List<String> rules = cssMap.get(host);
        return rules == null ? null : new ArrayList<>(rules);
    }

    /**
     * The filter lists' selectors for the host, its parent domains and every site ("").
     */
    public synchronized List<String> getDocRules(String host) {
        List<String> rules = null;
        String name = host;
        while (name != null) {
            List<String> list = docMap.get(name);
            if (list != null) {
                if (rules == null) {
                    rules = new ArrayList<>();
                }
                rules.addAll(list);
            }
            if (name.isEmpty()) {
                break;
            }
            int index = name.indexOf('.');
            name = index < 0 ? "" : name.substring(index + 1);
        }
        return rules;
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

    public synchronized boolean hasRemoveParam(String name) {
        return name != null && removeParams.contains(name.toLowerCase(Locale.US));
    }

    /**
     * Whether the address's host, or a domain it is under, is blocked and not let through.
     */
    public synchronized boolean isBlocked(String url) {
        String host = MainUtil.getHost(url);
        if (TextUtils.isEmpty(host) || blockHosts.isEmpty()) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        boolean blocked = false;
        while (true) {
            if (allowHosts.contains(host)) {
                return false;
            }
            blocked |= blockHosts.contains(host);
            int index = host.indexOf('.');
            if (index < 0) {
                return blocked;
            }
            host = host.substring(index + 1);
        }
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

    /** Drops an image to hide from the pages of path. */
    public synchronized void removeItem(String path, String image) {
        List<ImgItem> list = imgMap == null || path == null ? null : imgMap.get(path);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && MainUtil.equalsText(image, list.get(i).url)) {
                list.remove(i);
                break;
            }
        }
        if (list.isEmpty()) {
            imgMap.remove(path);
        }
    }

    /**
     * Reads the app's own lists (filter-AdGuard.txt, filter-uBlockOrigin.txt) when they are kept,
     * else marks them to be downloaded; with reload, marks them even when kept.
     */
    public void updateBlock(Context context, boolean reload, boolean load) {
        String adguard = MainUtil.getFilterPath(context, DialogSetFilter.getDownUrl("filter-AdGuard.txt"));
        String ublock = MainUtil.getFilterPath(context, DialogSetFilter.getDownUrl("filter-uBlockOrigin.txt"));
        downAdguard = reload || adguard == null || !new File(adguard).isFile();
        downUblock = reload || ublock == null || !new File(ublock).isFile();
        if (load) {
            addFilter(context, null, adguard);
            addFilter(context, null, ublock);
        }
    }

    /**
     * Reads the filter lists again (seeding the defaults on first run): on a new thread with start,
     * else on the caller's. Without keepCss the selectors found on sites are dropped too.
     */
    public void updateList(Context context, boolean keepCss, boolean start) {
        if (start) {
            new Thread(() -> updateList(context, keepCss, false)).start();
            return;
        }
        synchronized (this) {
            addExtra = "ko".equals(MainUtil.getLocale().getLanguage());
            classRules = null;
            idRules = null;
            allowHosts.clear();
            blockHosts.clear();
            removeParams.clear();
            docMap.clear();
            if (!keepCss) {
                cssMap.clear();
            }
        }
        new WebClean$1(this, context).run();
        List<MainItem.ChildItem> list = new ArrayList<>();
        try (Cursor cursor = DbUtil.query(DbBookFilter.getInstance(context).getWritableDatabase(),
                "DbBookFilter_table", new String[]{"_id", "_path", "_title"}, "_use=?", new String[]{"0"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                MainItem.ChildItem item = new MainItem.ChildItem();
                item.id = cursor.getLong(0);
                item.path = cursor.getString(1);
                item.title = cursor.getString(2);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataBookFilter.getInstance().list = list;
    }
}
