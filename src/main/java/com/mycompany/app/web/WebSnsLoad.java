/*
 * Finds downloadable media for a social post url and reports it to a SnsLoadListener, either as
 * DownListItem entries through onLoaded or as a failure through onFailed. The constructor chooses
 * the route by snsType: 0 tries tweet data on a background thread, 1 tries reel data or a
 * WebSnsInsta, and a dead end falls back to loadPage. loadPage adds a hidden WebView that loads a
 * page from MainUtil.getSnsLoadUrl. After it finishes, checkPage and WebSnsLoad$5 poll it with
 * scripts until the target url is accepted, and then htmlRunnable reads body HTML for WebSnsTask
 * to parse. finish clears the shared isLoading flag and reports only while it is set.
 */
package com.mycompany.app.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPdf;

import java.util.List;

import org.json.JSONObject;

public class WebSnsLoad
{
    /**
     * Hidden page used by loadPage and by the check and read scripts; it is null before loadPage
     * and again after a render process loss, and callbacks treat null as "no page".
     */
    public WebView webView;
    public String pageUrl;
    /**
     * checkJs and loadJs are fetched lazily for urlType and cached for the rest of this load.
     */
    public String checkJs;
    public String loadJs;
    /**
     * Set by WebSnsLoad$1 from the reel request url and matched against parsed reel data in
     * loadReelText.
     */
    public String reelId;
    public WebSnsTask snsTask;
    public WebSnsInsta snsInsta;
    /**
     * tweetJson and reelText pass input from the calling thread to a worker thread, which reads
     * each and sets it to null before parsing.
     */
    public String tweetJson;
    public String reelText;
    /**
     * Reads the hidden page's body HTML into WebSnsLoad$12, only while a load is active;
     * WebSnsLoad$5$2 and WebSnsLoad$12$1 post it with a one-second delay.
     */
    public final Runnable htmlRunnable = new Runnable() {
        @Override
        public final void run() {
            WebSnsLoad load = WebSnsLoad.this;
            if (load.isLoading) {
                WebView webView = load.webView;
                if (webView != null) {
                    webView.evaluateJavascript("document.body.innerHTML", new WebSnsLoad$12(load));
                }
            }
        }
    };
    public Activity activity;
    public Context context;
    public SnsLoadListener listener;
    public ViewGroup parentView;
    /**
     * Passed back unchanged to onLoaded so the caller can tell which request finished.
     */
    public int sourceId;
    /**
     * 0 takes the tweet route, 1 the reel route, and other values go straight to loadPage; it is
     * also handed to WebSnsTask and onFailed.
     */
    public int snsType;
    public String targetUrl;
    /**
     * Set by the constructor and by loadPage's posted start, and cleared only by finish.
     */
    public boolean isLoading;
    /**
     * Lets onPageFinished start only one check cycle per page start, even if the page finishes
     * more than once.
     */
    public boolean isChecking;
    /**
     * Counts misses in WebSnsLoad$5$1; it is reset on a match, when a page starts, and in finish.
     */
    public int checkCount;
    /**
     * Chooses which load url and scripts MainUtil returns: 2 for snsType 0, 1 for snsType 1, 0
     * otherwise.
     */
    public int urlType;
    /**
     * Kept so loadTweetJson can run loadTweetData again with a quoted tweet id.
     */
    public WebNestView tweetView;
    public String tweetId;
    /**
     * Handed over to WebSnsLoad$6, which takes it and clears it.
     */
    public WebNestView pendingView;
    public WebNestView reelView;
    /**
     * 1 uses the reel url and the web token; 2 also tries the playing video after WebSnsInsta
     * fails.
     */
    public int reelType;
    public String reelUrl;

    /**
     * If activity or viewGroup is null, the fields stay unset and nothing is scheduled. When a
     * tweet id parses from targetUrl, only the background loadTweetData is started and the
     * constructor returns. Otherwise snsType 0 falls through to WebSnsLoad$1, which calls
     * loadPage.
     */
    public WebSnsLoad(MainActivity activity, ViewGroup viewGroup, WebNestView webNestView, String targetUrl,
                      int sourceId, String reelUrl, int snsType, int reelType, SnsLoadListener snsLoadListener) {
        if (activity == null || viewGroup == null) return;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.listener = snsLoadListener;
        this.parentView = viewGroup;
        this.sourceId = sourceId;
        this.snsType = snsType;
        this.targetUrl = targetUrl;
        this.isLoading = true;
        this.isChecking = false;
        this.checkCount = 0;
        if (snsType == 0) {
            this.urlType = 2;
            String tweetId = MainUtil.getTweetId(targetUrl);
            if (!TextUtils.isEmpty(tweetId)) {
                this.tweetView = webNestView;
                this.tweetId = tweetId;
                if (this.isLoading) {
                    this.pendingView = webNestView;
                    if (webNestView != null) {
                        new WebSnsLoad$6(this).start();
                    }
                }
                return;
            }
        } else if (snsType == 1) {
            this.urlType = 1;
            this.reelView = webNestView;
            this.reelType = reelType;
            this.reelUrl = reelUrl;
        } else {
            this.urlType = 0;
        }
        View view = this.parentView;
        if (view == null) {
            return;
        }
        // Posting delays the route choice until the constructor has returned and the view's queue
        // runs it.
        view.post(new WebSnsLoad$1(this));
    }

    /**
     * Appends the escaped targetUrl and a fixed tail to checkJs, so the script ends with the
     * quoted url and returns an element's value, or 0, to WebSnsLoad$5. It does nothing when there
     * is no hidden page.
     */
    public static void checkPage(WebSnsLoad load) {
        if (load.webView != null) {
            if (TextUtils.isEmpty(load.checkJs)) {
                load.checkJs = MainUtil.getSnsCheckJs(load.urlType);
            }
            String checkJs = load.checkJs;
            String targetUrl = load.targetUrl;
            // the url is placed inside a single-quoted script string
            if (targetUrl != null) {
                // Backslashes are doubled before quotes are escaped; in the other order the
                // backslash added before a quote would be doubled too. Example: it's becomes
                // it\'s, and a\b becomes a\\b.
                targetUrl = targetUrl.replace("\\", "\\\\").replace("'", "\\'");
            }
            load.webView.evaluateJavascript(checkJs + targetUrl + "';return ele.value;}else{return 0;}})();", new WebSnsLoad$5(load));
        }
    }

    /**
     * Creates the hidden page at most once: a non-null webView, a missing activity or a missing
     * parent makes the call do nothing. A page url that is not http or https ends the load with
     * finish(null), so onLoaded gets a null list.
     */
    public final void loadPage() {
        if (this.activity != null && this.parentView != null && this.webView == null) {
            this.pageUrl = MainUtil.getSnsLoadUrl(this.urlType);
            if (!URLUtil.isNetworkUrl(this.pageUrl)) {
                finish(null);
                return;
            }
            if (PrefPdf.webDebugOff) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
            this.webView = new WebView(this.activity);
            // resumeTimers acts on every WebView in the process, not only this one.
            this.webView.resumeTimers();
            // 4 is View.INVISIBLE, so the page is laid out at full size but not shown.
            this.webView.setVisibility(4);
            this.webView.setWebViewClient(new LocalWebViewClient());
            MainUtil.setWebSettings(this.webView, true);
            // Index 0 places it beneath the parent's other children, and -1 is MATCH_PARENT in
            // both directions.
            this.parentView.addView(this.webView, 0, new ViewGroup.LayoutParams(-1, -1));
            // The url loads on a later pass of the UI queue, after the view is attached. The null
            // test skips loading if the render process died first, and the flags are reset so the
            // check cycle starts fresh.
            this.parentView.post(new Runnable() {
                @Override
                public void run() {
                    if (WebSnsLoad.this.webView == null) {
                        return;
                    }
                    WebSnsLoad.this.isLoading = true;
                    WebSnsLoad.this.isChecking = false;
                    WebSnsLoad.this.checkCount = 0;
                    WebSnsLoad.this.webView.loadUrl(WebSnsLoad.this.pageUrl);
                }
            });
        }
    }

    /**
     * Reports at most once per active load. The first call clears isLoading and the counters, and
     * later calls return early until loadPage's posted start sets isLoading again. The list may be
     * null or empty and goes to onLoaded as it is.
     */
    public final void finish(List<MainDownAdapter.DownListItem> list) {
        if (!this.isLoading) {
            return;
        }
        this.isLoading = false;
        this.isChecking = false;
        this.checkCount = 0;
        SnsLoadListener snsLoadListener = this.listener;
        if (snsLoadListener != null) {
            snsLoadListener.onLoaded(this.sourceId, list);
        }
    }

    /**
     * Parses reel text on a worker thread with WebSnsTask.getReelList, using reelId to match. A
     * non-empty list ends the load; empty text or no items falls back to loadPage. Without a reel
     * view it returns with no callback.
     */
    public final void loadReelText(String text) {
        if (this.reelView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            loadPage();
            return;
        }
        // Stored in a field for the thread, which takes it and clears it before parsing.
        this.reelText = text;
        new Thread() {
            @Override
            public void run() {
                WebSnsLoad load = WebSnsLoad.this;
                String reelText = load.reelText;
                load.reelText = null;
                if (load.reelView == null) {
                    return;
                }
                List<MainDownAdapter.DownListItem> list = WebSnsTask.getReelList(reelText, load.reelId);
                if (list != null && !list.isEmpty()) {
                    load.finish(list);
                    return;
                }
                // loadPage creates and adds views, so it is posted back to the parent view's queue
                // instead of running on this thread.
                View view = load.parentView;
                if (view == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSnsLoad.this.loadPage();
                    }
                });
            }
        }.start();
    }

    /**
     * Parses tweet JSON on a worker thread, and items found for tweetId end the load. If there are
     * none, it reads the tweet's quoted_status_permalink under globalObjects.tweets, switches
     * tweetId to the quoted id and builds the list again. If that also fails, it runs
     * loadTweetData on tweetView once with the new id. Other dead ends, including empty json or no
     * tweetId, post loadPage.
     */
    public final void loadTweetJson(String json) {
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(this.tweetId)) {
            this.tweetJson = json;
            new Thread() {
                @Override
                public void run() {
                    WebSnsLoad load = WebSnsLoad.this;
                    String tweetJson = load.tweetJson;
                    load.tweetJson = null;
                    // A null parse result sets done to false, so the load falls back to loadPage.
                    JSONObject object = MainUtil.parseJson(tweetJson);
                    boolean done;
                    if (object != null) {
                        List<MainDownAdapter.DownListItem> list = WebSnsTask.getTweetList(object, load.tweetId);
                        if (list != null && !list.isEmpty()) {
                            load.finish(list);
                            done = true;
                        } else {
                            // fall back to the quoted tweet
                            String tweetId = load.tweetId;
                            String quotedId;
                            if (!TextUtils.isEmpty(tweetId)) {
                                try {
                                    // Any missing key in this chain throws, which leaves quotedId
                                    // null and leads to the page fallback.
                                    quotedId = MainUtil.getTweetId(object.getJSONObject("globalObjects").getJSONObject("tweets")
                                            .getJSONObject(tweetId).getJSONObject("quoted_status_permalink")
                                            .getString("expanded"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    quotedId = null;
                                }
                            } else {
                                quotedId = null;
                            }
                            // A missing quoted id, or one equal to the current id, gives nothing
                            // new, so this goes to the page fallback.
                            if (TextUtils.isEmpty(quotedId) || quotedId.equals(load.tweetId)) {
                                done = false;
                            } else {
                                load.tweetId = quotedId;
                                List<MainDownAdapter.DownListItem> quotedList = WebSnsTask.getTweetList(object, quotedId);
                                if (quotedList != null && !quotedList.isEmpty()) {
                                    load.finish(quotedList);
                                    done = true;
                                } else {
                                    WebNestView tweetView = load.tweetView;
                                    if (tweetView == null) {
                                        done = false;
                                    } else {
                                        if (load.isLoading) {
                                            load.pendingView = tweetView;
                                            if (tweetView != null) {
                                                new WebSnsLoad$6(load).start();
                                            }
                                        }
                                        // Clearing tweetView limits the quoted retry to one round;
                                        // on the next empty result the tweetView null path leads
                                        // to loadPage.
                                        load.tweetView = null;
                                        done = true;
                                    }
                                }
                            }
                        }
                    } else {
                        done = false;
                    }
                    // done is true on any path that either finished or started another fetch; all
                    // other paths post loadPage.
                    if (done) {
                        return;
                    }
                    View view = load.parentView;
                    if (view == null) {
                        return;
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            WebSnsLoad.this.loadPage();
                        }
                    });
                }
            }.start();
            return;
        }
        View view = this.parentView;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                WebSnsLoad.this.loadPage();
            }
        });
    }

    /**
     * Drives the hidden page: it injects an ad-hiding style, starts the check cycle after a
     * finished load, keeps every navigation inside the same view, and tears everything down if the
     * render process is lost.
     */
    public class LocalWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (WebSnsLoad.this.webView == null) {
                return;
            }
            MainUtil.updateWebState();
            WebView view = WebSnsLoad.this.webView;
            if (view != null) {
                // The script first checks document.head, so at page start it may add nothing;
                // onPageFinished runs it again.
                MainUtil.runScript(view,
                        "if(document.head){var ele=document.createElement('style');ele.id='sb_cln_style';ele.innerText='ins[class*=\"adsbygoogle\"],ins[class*=\"adsbyadop\"]{display:none !important;}';document.head.appendChild(ele);}",
                        true);
            }
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            if (WebSnsLoad.this.webView == null) {
                return;
            }
            MainUtil.updateWebState();
            WebSnsLoad.this.webView.clearCache(true);
            WebView view = WebSnsLoad.this.webView;
            if (view != null) {
                MainUtil.runScript(view,
                        "if(document.head){var ele=document.createElement('style');ele.id='sb_cln_style';ele.innerText='ins[class*=\"adsbygoogle\"],ins[class*=\"adsbyadop\"]{display:none !important;}';document.head.appendChild(ele);}",
                        true);
            }
            // isChecking limits this to one check cycle until loadPage's posted start clears it;
            // the cycle begins 400 ms later through WebSnsLoad$4.
            if (WebSnsLoad.this.parentView != null && WebSnsLoad.this.webView != null && !WebSnsLoad.this.isChecking) {
                WebSnsLoad.this.isChecking = true;
                WebSnsLoad.this.checkCount = 0;
                WebSnsLoad.this.parentView.postDelayed(new WebSnsLoad$4(WebSnsLoad.this), 400L);
            }
        }

        /**
         * Loading the url in this view and returning true keeps every navigation in the hidden
         * page; an empty url is dropped.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (WebSnsLoad.this.webView == null) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            WebSnsLoad.this.webView.loadUrl(url);
            return true;
        }

        /**
         * The same handling for API 24 and later, taking the url from the request.
         */
        @Override
        @TargetApi(24)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            if (WebSnsLoad.this.webView == null) {
                return true;
            }
            String url = null;
            if (!(webResourceRequest == null || webResourceRequest.getUrl() == null)) {
                url = webResourceRequest.getUrl().toString();
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            WebSnsLoad.this.webView.loadUrl(url);
            return true;
        }

        /**
         * Destroys and clears the page, then posts WebSnsLoad$3 so the listener gets onFailed.
         * Returning true tells WebView that the app handled the render process loss, so the app
         * process is not killed.
         */
        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (WebSnsLoad.this.webView != null) {
                MainUtil.destroyWebView(WebSnsLoad.this.webView);
                WebSnsLoad.this.webView = null;
            }
            if (WebSnsLoad.this.parentView != null) {
                WebSnsLoad.this.parentView.post(new WebSnsLoad$3(WebSnsLoad.this));
            }
            return true;
        }
    }

    /**
     * onLoaded receives sourceId and a list that may be null or empty; onFailed receives snsType.
     */
    public interface SnsLoadListener {
        void onLoaded(int sourceId, List<MainDownAdapter.DownListItem> list);

        void onFailed(int snsType);
    }
}
