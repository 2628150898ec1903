package com.mycompany.app.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mycompany.app.data.book.DataBookJava;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.db.book.DbTabState;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.quick.QuickView;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.webkit.CookieManager;
import java.util.List;

/**
 * The app's WebView: one page of a tab. Besides loading, it runs the page steps that follow a
 * load: ad hiding by CSS (WebNestView$7…), the body scan for ad elements (WebNestView$8…), the
 * clean-address rewrite ($3), the clean-host check ($12), a site script ($6…) and the restore of
 * the tab's saved scroll state ($11).
 */
public class WebNestView extends WebView {
    /** The addresses this page saved, and failed to save. */
    public final List<String> downDoneList = new ArrayList<>();
    public final List<String> downFailList = new ArrayList<>();
    /** The social post load waiting for data this page fetches (MainUtil.loadTweetData). */
    public WebSnsLoad snsLoad;
    /** The media files and streams this page asked for (its media list). */
    public final List<String> mediaList = new ArrayList<>();
    /**
     * Told about the page's scrolling and the events of its views; every method has an empty
     * default, so a listener takes only what it needs.
     */
    public interface WebViewListener {
        default boolean onSwipe(float y, float posY, int direction) {
            return false;
        }

        default void onDown() {
        }

        default void onUp() {
        }

        default void onReload() {
        }

        default void onScrollChanged(int scrollY) {
        }

        default void onSslDone() {
        }

        default void onAdsChanged() {
        }
    }

    /** Told when a page animation of the frame moves (value) or ends (done). */
    public interface WebAnimListener {
        void onAnim(int value, boolean done);
    }

    /** Told when the page's saved bundle is ready. */
    public interface WebBundleListener {
        void onBundle();
    }

    /** Told when the page's style (theme colours) was read. */
    public interface WebStyleListener {
        void onStyle();
    }

    public WebViewListener listener;
    public WebBundleListener bundleListener;
    public WebStyleListener styleListener;
    public WebSslView sslView;
    /** The quick-access page shown over the web page on the start page, or null. */
    public QuickView quickView;

    /** True while the view is shown and running (between onResume and onPause). */
    public boolean active = true;
    /** The page plays on while the browser is away (in the floating video window). */
    public boolean backPlay;
    /** The user agent is set for the site and left as it is. */
    public boolean fixedAgent;
    /** The page moved sideways itself since the touch began (a swipe is not the browser's). */
    public boolean isScrolled;
    /** The page keeps sideways swipes for itself. */
    public boolean isSwipeBlocked;
    /** The page is at its side edge during a sideways move, so the move can be a swipe. */
    public boolean isSwipeMove;
    public boolean swipeMode;
    /** Set once a page has loaded, so the view can be captured for its tab's picture. */
    public boolean isReady;
    /** The icon the page gave, for its tab. */
    public Bitmap pageIcon;
    /** Desktop mode: the desktop user agent and a wide viewport. */
    public boolean s;
    public boolean jsAdded;
    public boolean touchLocked;
    public boolean fullUse;
    public int fullMode;
    public boolean fullSync;
    public String blankUrl;
    public String homeUrl;
    public String tabKey;
    public String infoTitle;
    public String infoUrl;

    // the page whose body is scanned for ads (WebNestView$8…)
    public WebViewClient pageClient;
    public String pageUrl;
    public String pageHost;
    public String pageHtml;
    public boolean pageTts;

    // the page whose ad-hiding styles are due (WebNestView$7…)
    public boolean cleaning;
    public String pendingUrl;
    public String pendingUrlB;
    public String pendingHost;
    public boolean pendingTts;
    public boolean pendingTtsFlag;

    // clean address and clean host
    public String cleanUrl;
    public String cleanResult;
    public String docUrl;
    public boolean docChecked;
    public String cleanPage;

    // saved state of the tab
    public boolean restoring;
    public String stateUrl;
    public String stateData;
    public DbTabState.StateItem stateItem;

    // what the page offers to download
    public String downUrl;
    public String downVideo;
    public String downMime;
    public String downName;
    public String downReferer;
    public String downAgent;
    public String downCookie;

    /** The page's whole height (public: captures and the page's scroll state read it). */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /** The addresses this page failed to save (its social posts' items are marked so). */
    public List<String> getDownFail() {
        return downFailList;
    }

    /** The addresses this page saved. */
    public List<String> getDownloaded() {
        return downDoneList;
    }

    /** Shows a page saved as an archive (fileUrl) under its name. */
    public void loadSavedPage(String name, String fileUrl) {
        setPageInfo(name, fileUrl);
        loadUrl(fileUrl);
    }

    /** url was saved (again, with retry): it leaves the failed ones. */
    public void onDownDone(String url, boolean retry) {
        if (url == null) {
            return;
        }
        downFailList.remove(url);
        if (!downDoneList.contains(url)) {
            downDoneList.add(url);
        }
    }

    public void onDownFail(String url) {
        if (url != null && !downFailList.contains(url)) {
            downFailList.add(url);
        }
    }

    /** A download of url ended without its file: it counts as failed. */
    public void onResultUrl(String url) {
        downDoneList.remove(url);
        onDownFail(url);
    }

    public WebNestView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        homeUrl = WebViewActivity.getHomeUrl();
    }

    /**
     * Adds the click-to-speak script: a tap on a text block reads it through android.onTextDet.
     * With flag, reading starts at once with the page's first block.
     */
    public static void applyTts(WebNestView view, String url, String host, boolean flag) {
        if (view == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("(function(){if(window.sb_tts)return;window.sb_tts=true;");
        builder.append("document.addEventListener('click',function(e){var t=e.target;");
        builder.append("if(t&&t.innerText&&window.android){android.onTextDet(t.innerText);}},true);");
        if (flag) {
            builder.append("var p=document.querySelector('p');if(p&&window.android){android.onTextDet(p.innerText);}");
        }
        builder.append("})();");
        MainUtil.runScript(view, builder.toString(), true);
    }

    /**
     * Hides on the page the elements the ad scan found for its host (WebClean.cssMap).
     */
    public void applyAdFilter(String url, String host, boolean done) {
        List<String> rules = host == null ? null : WebClean.getInstance().cssMap.get(host);
        if (rules == null || rules.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String rule : rules) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(rule.replace("'", "\\'"));
        }
        MainUtil.runScript(this, "if(document.head){var ele=document.createElement('style');ele.innerText='"
                + builder + "{display:none !important;}';document.head.appendChild(ele);}", true);
    }

    /**
     * A new page (reset): the page's own sideways moves are forgotten.
     */
    public void checkState(boolean reset, int index, String data) {
        if (reset) {
            isScrolled = false;
            isSwipeMove = false;
        }
    }

    /**
     * The address to load: the given one trimmed, or the home page when there is none.
     */
    public String checkUrl(String url, boolean secret) {
        if (url != null) {
            url = url.trim();
        }
        if (TextUtils.isEmpty(url)) {
            return WebViewActivity.getHomeUrl();
        }
        return url;
    }

    /** The address as a reader sees it: escapes decoded. */
    public String convertUrl(String url) {
        return TextUtils.isEmpty(url) ? url : Uri.decode(url);
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public void destroy() {
        listener = null;
        bundleListener = null;
        styleListener = null;
        pageClient = null;
        active = false;
        super.destroy();
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getDownVideo() {
        return downVideo;
    }

    public boolean isTouchLocked() {
        return touchLocked;
    }

    /**
     * Loads the clean version of a page (loadUrl) for the page asked for (docUrl).
     */
    public void loadCleanPage(String docUrl, final String loadUrl, boolean checked) {
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        cleanPage = loadUrl;
        post(() -> loadUrl(loadUrl));
    }

    /**
     * The first page of a view, with the title it is known by until it loads.
     */
    public void loadFirst(String url, String title) {
        setPageInfo(title, url);
        loadUrl(checkUrl(url, false));
    }

    /**
     * Keeps the tab's saved state data for the page about to load.
     */
    public void loadStateData(String url, String data) {
        stateUrl = url;
        stateData = data;
        if (bundleListener != null) {
            bundleListener.onBundle();
        }
    }

    /**
     * Keeps the tab's saved state for the page about to load; it is applied when that page is
     * done.
     */
    public void loadStateItem(String url, DbTabState.StateItem item) {
        stateUrl = url;
        stateItem = item;
        restoring = item != null;
        if (bundleListener != null) {
            bundleListener.onBundle();
        }
    }

    /**
     * Loads the address, sending extra as its referrer when given.
     */
    public void loadUrlExtra(String url, String extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(extra)) {
            loadUrl(url);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", extra);
        loadUrl(url, headers);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        isSwipeMove = clampedX;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (left != oldLeft) {
            isScrolled = true;
        }
        if (listener != null) {
            listener.onScrollChanged(top);
        }
    }

    /**
     * The steps after a page has loaded: its saved scroll state, the ad hiding, the site script and
     * the page's style (styleListener).
     */
    public void onPageDone(WebViewClient client, String url) {
        isReady = true;
        if (!active || TextUtils.isEmpty(url)) {
            return;
        }
        String host = MainUtil.getHost(url, true);
        if (restoring && stateItem == null && !TextUtils.isEmpty(tabKey)) {
            new WebNestView$11(this).start();
        } else if (stateItem != null) {
            DbTabState.StateItem item = stateItem;
            stateItem = null;
            restoreState(stateUrl, item);
            restoring = false;
            stateUrl = null;
        }
        if (PrefWeb.adBlock && !TextUtils.isEmpty(host)) {
            cleaning = true;
            pendingUrl = url;
            pendingUrlB = MainUtil.getHostKey(getOriginalUrl());
            pendingHost = host;
            pendingTts = PrefTts.mTtsClick;
            pendingTtsFlag = PrefTts.autoPlay;
            post(new WebNestView$7(this));
            WebClean clean = WebClean.getInstance();
            if (clean.enabled && clean.cleanOn && !clean.dbMode) {
                pageClient = client;
                pageUrl = url;
                pageHost = host;
                pageTts = PrefTts.mTtsClick;
                post(new WebNestView$8(this));
            }
        } else if (PrefTts.mTtsClick) {
            applyTts(this, url, host, PrefTts.autoPlay);
        }
        post(new WebNestView$6(this));
        if (styleListener != null) {
            styleListener.onStyle();
        }
    }

    /**
     * The steps as a page starts: its tracking-free address and the clean-host check.
     */
    public void onPageStart(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("file:") || url.startsWith("about:")) {
            return;
        }
        if (PrefWeb.adBlock && cleanUrl == null) {
            cleanUrl = url;
            new WebNestView$3(this).start();
        }
        // each page is checked once; the clean page loaded for it is not checked again
        if (docUrl == null && !TextUtils.equals(url, cleanPage)) {
            docChecked = false;
            docUrl = url;
            new WebNestView$12(this).start();
        }
    }

    @Override
    public void onPause() {
        if (backPlay) {
            return;
        }
        active = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        active = true;
        super.onResume();
        if (blankUrl != null) {
            String url = blankUrl;
            blankUrl = null;
            loadUrl(url);
        }
    }

    public void setBackPlay(boolean play) {
        backPlay = play;
    }

    /**
     * Loads the address ahead of showing it, like loadUrlExtra; from any thread.
     */
    public void preloadUrl(String url, String extra, boolean force) {
        String address = checkUrl(url, false);
        post(() -> {
            if (!force && TextUtils.equals(url, getUrl())) {
                return;
            }
            loadUrlExtra(address, extra);
        });
    }

    /** Stops a running fling, so the page is captured at rest. */
    public void prepareCapture() {
        flingScroll(0, 0);
    }

    public void reloadPage() {
        removeSslView();
        reload();
    }

    public void removeSslView() {
        if (sslView != null) {
            removeView(sslView);
            sslView = null;
        }
    }

    /**
     * Scrolls back to where the tab was, when the page is the one the state belongs to.
     */
    public void restoreState(String url, DbTabState.StateItem item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(url) && !item.url.equals(url)) {
            return;
        }
        scrollTo(item.scrollX, item.scrollY);
        post(new WebNestView$4(this));
    }

    /**
     * The page to load once the view is first resumed (a page of the stack not shown yet).
     */
    public void setBlankPage(String url) {
        blankUrl = TextUtils.isEmpty(url) ? "about:blank" : url;
    }

    public void setDeskMode(boolean desk) {
        s = desk;
        WebSettings settings = getSettings();
        settings.setUserAgentString(desk ? MainUtil.getDeskUserAgent(getContext()) : null);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(desk);
    }

    public void setDocChecked(String url) {
        docChecked = true;
    }

    public void setEnableJs(boolean enable) {
        getSettings().setJavaScriptEnabled(enable);
    }

    public void setFullMode(boolean use, int mode, boolean sync) {
        fullUse = use;
        fullMode = mode;
        fullSync = sync;
    }

    public void setJsAdded(boolean added) {
        jsAdded = added;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setPageInfo(String title, String url) {
        infoTitle = title;
        infoUrl = url;
    }

    /**
     * Scroll bar position setting: 0 shows the view's own scroll bar.
     */
    public void setScrollPos(int pos) {
        setVerticalScrollBarEnabled(pos == 0);
    }

    /**
     * On while a sideways swipe of the view's owner goes on; a new one starts with the page's own
     * sideways moves forgotten.
     */
    public void setSwipeMode(boolean on) {
        swipeMode = on;
        isScrolled = false;
        isSwipeMove = false;
    }

    /**
     * Cookies (third-party ones too) as the settings say; a secret view keeps no cache.
     */
    public void setWebOptions(boolean cookie, boolean thirdCookie, boolean secret) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(cookie);
        manager.setAcceptThirdPartyCookies(this, cookie && thirdCookie);
        if (secret) {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Shows the certificate-error notice over the page; its buttons go to WebNestView$2.
     */
    public void showSslView() {
        if (sslView != null) {
            return;
        }
        sslView = new WebSslView(getContext(), new WebNestView$2(this));
        addView(sslView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
    }

    /**
     * User agent by type: 1 desktop, otherwise the phone's own.
     */
    public void setUserAgentType(int type, Context context) {
        getSettings().setUserAgentString(type == 1 ? MainUtil.getDeskUserAgent(context) : null);
    }

    /**
     * The address without its query and fragment.
     */
    public String toBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int end = url.length();
        int index = url.indexOf('#');
        if (index >= 0) {
            end = index;
        }
        index = url.indexOf('?');
        if (index >= 0 && index < end) {
            end = index;
        }
        return url.substring(0, end);
    }

    /**
     * The per-site settings of the page: JavaScript is off on the sites listed for it.
     */
    public void updateSetting(String url, String host, boolean apply) {
        final boolean js = !DataBookJava.getInstance().hasPath(url, host);
        final boolean pop = DataBookPop.getInstance().hasPath(url, host);
        post(() -> {
            getSettings().setJavaScriptEnabled(js);
            getSettings().setJavaScriptCanOpenWindowsAutomatically(pop);
        });
    }
}
