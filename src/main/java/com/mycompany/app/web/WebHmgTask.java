package com.mycompany.app.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.mycompany.app.main.MainUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads a gallery page of thumbnails, each a link on the site's domain: a link to a picture is
 * that picture; a link to a page stands for the picture on that page, still to be read (a
 * placeholder in the first list, the page in the second).
 */
public class WebHmgTask {
    public interface HmgTaskListener {
        void onStop(boolean errored);

        void onLoading();

        void onResult(List<String> urlList, List<String> thumbList, int total);
    }

    public WebView mWebView;
    public String mDomain;
    public HmgTaskListener mListener;
    public boolean mHasError;
    public Thread mThread;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public WebHmgTask(WebView webView, String domain, HmgTaskListener listener) {
        mWebView = webView;
        mDomain = domain;
        mListener = listener;
    }

    public int getProgress() {
        return mWebView == null ? 100 : mWebView.getProgress();
    }

    public void readPage(String url) {
        Thread self = Thread.currentThread();
        Document doc = null;
        try {
            doc = Jsoup.connect(url).timeout(20000).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> urlList = new ArrayList<>();
        List<String> thumbList = new ArrayList<>();
        if (doc != null) {
            Set<String> seen = new LinkedHashSet<>();
            for (Element a : doc.select("a[href]")) {
                String href = a.absUrl("href");
                if (a.selectFirst("img") == null || !URLUtil.isNetworkUrl(href) || !seen.add(href)) {
                    continue;
                }
                if (!TextUtils.isEmpty(mDomain) && !mDomain.equals(MainUtil.getDomain(href))) {
                    continue;
                }
                boolean picture = WebLoadTask.getTypeBit(href) < 32;
                urlList.add(picture ? href : urlList.size() + ".webp");
                thumbList.add(href);
            }
        }
        final Document result = doc;
        mHandler.post(() -> {
            if (mThread != self || mListener == null) {
                return;
            }
            mThread = null;
            if (result == null) {
                mListener.onStop(true);
                return;
            }
            mListener.onResult(urlList, thumbList, urlList.size());
        });
    }

    public void release() {
        mThread = null;
        mListener = null;
        mWebView = null;
    }

    public void setError(int code) {
        mHasError = true;
    }

    /**
     * Reads the gallery page at url (force is not needed: the page is always read afresh).
     */
    public void startTask(Context context, String url, boolean force) {
        if (mListener != null) {
            mListener.onLoading();
        }
        Thread task = new Thread(() -> readPage(url));
        mThread = task;
        task.start();
    }
}
