package com.mycompany.app.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.mycompany.app.main.MainUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a gallery shown one picture a page, each page's address ending with its number ("...-7"):
 * from the page loaded in the hidden view it takes the picture, the page's number and the links
 * to the gallery's other pages (the highest number is the page count).
 */
public class WebEmgTask {
    public interface EmgTaskListener {
        void onFail(boolean noNetwork);

        void onLoading();

        /**
         * list the other pages found, pageNum this page's index, count the pages, url its picture.
         */
        void onResult(List<String> list, int pageNum, int count, String url);
    }

    public static final Pattern PAGE_NUMBER = Pattern.compile("^(.*-)(\\d+)/?$");

    public WebView mWebView;
    public EmgTaskListener mListener;
    public boolean mError;
    public Thread mThread;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public WebEmgTask(WebView webView, EmgTaskListener listener) {
        mWebView = webView;
        mListener = listener;
    }

    /**
     * The page number at the end of url's path, or 0.
     */
    public static int getPageNumber(String url) {
        Matcher m = PAGE_NUMBER.matcher(MainUtil.getSiteUrl(url, true));
        return m.matches() ? MainUtil.parseInt(m.group(2)) : 0;
    }

    public int getProgress() {
        return mWebView == null ? 100 : mWebView.getProgress();
    }

    public void readPage(Context context, String pageUrl) {
        Thread self = Thread.currentThread();
        Document doc = null;
        try {
            doc = Jsoup.connect(pageUrl).timeout(20000).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> links = new ArrayList<>();
        String image = null;
        int count = 0;
        int page = getPageNumber(pageUrl);
        if (doc != null) {
            Matcher own = PAGE_NUMBER.matcher(MainUtil.getSiteUrl(pageUrl, true));
            String prefix = own.matches() ? own.group(1) : null;
            Set<String> found = new LinkedHashSet<>();
            for (Element a : doc.select("a[href]")) {
                String href = MainUtil.getSiteUrl(a.absUrl("href"), true);
                Matcher m = PAGE_NUMBER.matcher(href);
                if (prefix != null && m.matches() && m.group(1).equals(prefix)) {
                    found.add(href);
                    count = Math.max(count, MainUtil.parseInt(m.group(2)));
                }
            }
            links.addAll(found);
            count = Math.max(count, page);
            List<String>[] images = WebLoadTask.parseImages(doc);
            image = !images[1].isEmpty() ? images[1].get(0) : images[0].isEmpty() ? null : images[0].get(0);
        }
        final Document result = doc;
        final String pageImage = image;
        final int pageCount = count;
        mHandler.post(() -> {
            if (mThread != self || mListener == null) {
                return;
            }
            mThread = null;
            if (result == null) {
                mListener.onFail(MainUtil.isNetworkBlocked(context));
                return;
            }
            mListener.onResult(links, page - 1, pageCount, pageImage);
        });
    }

    public void setError(int code) {
        mError = true;
    }

    /**
     * Reads the gallery page at pageUrl; preload is not needed, as the pages are read anyway.
     */
    public void startTask(Context context, String pageUrl, boolean preload) {
        if (mListener != null) {
            mListener.onLoading();
        }
        Thread task = new Thread(() -> readPage(context, pageUrl));
        mThread = task;
        task.start();
    }

    public void stop() {
        mThread = null;
    }
}
