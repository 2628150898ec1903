package com.mycompany.app.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.mycompany.app.data.DataUrl;
import com.mycompany.app.main.MainUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the images of the page in webView for the page's image grid (one at a time, hence one
 * instance). The page is read again from its address, with the view's cookies and user agent, and
 * its img elements (src, else data-src) are taken in page order. Images the page declares smaller
 * than SMALL_SIZE on a side are only in the second list, used when no other image is found.
 */
public class WebLoadTask {
    public interface WebLoadTaskListener {
        void onImageStart();

        void onProgress(int progress);

        void onPageDone();

        void onImageResult(String title, List<String> imageUrls, List<String> smallUrls,
                           DataUrl.ImgCntItem imgCntItem);

        void onStop(boolean error);
    }

    public static final int SMALL_SIZE = 100;
    private static WebLoadTask sInstance;

    public WebView webView;
    public WebLoadTaskListener listener;
    /** 0 no page, 1 the page loads, 2 it has loaded. */
    public int loadState;
    /** The last search read the page (an empty result then means the page has no image). */
    public boolean finished;
    public Thread thread;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized WebLoadTask getInstance() {
        if (sInstance == null) {
            sInstance = new WebLoadTask();
        }
        return sInstance;
    }

    /**
     * The type bit of an image by its extension (see DataUrl.ImgCntItem).
     */
    public static int getTypeBit(String path) {
        String ext = MainUtil.getFileExt(path, true);
        if (TextUtils.isEmpty(ext)) {
            return 64;
        }
        switch (ext) {
            case "jpg":
            case "jpeg":
                return 2;
            case "png":
                return 4;
            case "gif":
                return 8;
            case "webp":
                return 16;
            default:
                return 32;
        }
    }

    /**
     * The images of a page: [0] all of them, [1] those not declared small.
     */
    public static List<String>[] parseImages(Document doc) {
        Set<String> all = new LinkedHashSet<>();
        Set<String> large = new LinkedHashSet<>();
        for (Element img : doc.select("img")) {
            String src = img.absUrl("src");
            if (!URLUtil.isNetworkUrl(src) && img.hasAttr("data-src")) {
                src = img.absUrl("data-src");
            }
            if (!URLUtil.isNetworkUrl(src)) {
                continue;
            }
            all.add(src);
            if (!isSmall(img.attr("width")) && !isSmall(img.attr("height"))) {
                large.add(src);
            }
        }
        @SuppressWarnings("unchecked")
        List<String>[] result = new List[]{new ArrayList<>(all), new ArrayList<>(large)};
        return result;
    }

    public static boolean isSmall(String size) {
        try {
            return !TextUtils.isEmpty(size) && Integer.parseInt(size.replace("px", "").trim()) < SMALL_SIZE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void cancelTask() {
        thread = null;
    }

    /**
     * The page's load progress (100 once it has loaded).
     */
    public int getProgress() {
        if (loadState == 2 || webView == null) {
            return 100;
        }
        return webView.getProgress();
    }

    /**
     * The page reports its progress; at 100 it has loaded.
     */
    public void onPageProgress(WebView view, int progress) {
        if (view == null || view != webView) {
            return;
        }
        if (progress >= 100) {
            loadState = 2;
            if (listener != null) {
                listener.onPageDone();
            }
            return;
        }
        loadState = 1;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * Searches the page now in webView for its images; the result comes to the listener.
     */
    public void startImage(Context context) {
        if (webView == null) {
            return;
        }
        final String pageUrl = webView.getUrl();
        final String userAgent = webView.getSettings().getUserAgentString();
        if (listener != null) {
            listener.onImageStart();
        }
        if (!URLUtil.isNetworkUrl(pageUrl)) {
            finished = true;
            if (listener != null) {
                listener.onImageResult(webView.getTitle(), null, null, null);
            }
            return;
        }
        finished = false;
        Thread task = new Thread(() -> readPage(pageUrl, userAgent));
        thread = task;
        task.start();
    }

    public void readPage(String pageUrl, String userAgent) {
        Thread self = Thread.currentThread();
        String title = null;
        List<String>[] images = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(pageUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            String cookie = CookieManager.getInstance().getCookie(pageUrl);
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            Document doc = Jsoup.parse(conn.getInputStream(), null, pageUrl);
            title = doc.title();
            images = parseImages(doc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String pageTitle = title;
        final List<String>[] result = images;
        handler.post(() -> {
            if (thread != self) {
                return;
            }
            thread = null;
            if (listener == null) {
                return;
            }
            if (result == null) {
                listener.onStop(true);
                return;
            }
            finished = true;
            DataUrl.ImgCntItem item = new DataUrl.ImgCntItem();
            item.mCount = result[0].size();
            item.mTypeCounts = new int[7];
            for (String path : result[0]) {
                item.mTypeCounts[Integer.numberOfTrailingZeros(getTypeBit(path))]++;
            }
            listener.onImageResult(pageTitle, result[1], result[0], item);
        });
    }

    /**
     * Loads url in webView; its progress comes through onPageProgress.
     */
    public void startPage(Context context, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        loadState = 1;
        webView.loadUrl(url);
    }
}
