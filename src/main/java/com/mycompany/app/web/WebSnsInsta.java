/*
 * Loads a page into an invisible WebView and reports the media it finds to the listener exactly
 * once. When a load finishes, PageClient asks the page for its outerHTML; onPage reports the
 * parsed list, and done stops any later finished loads from reporting again. release must run to
 * detach and destroy the view.
 */
package com.mycompany.app.web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A post page read in a hidden web view: once it has loaded, its media (the page's video and
 * picture sources and its og:video / og:image meta) go to the listener.
 */
public class WebSnsInsta {
    public WebView webView;
    public ViewGroup parentView;
    public WebSnsTask.SnsTaskListener listener;
    public boolean done;

    public WebSnsInsta(Activity activity, ViewGroup parentView, String url, WebSnsTask.SnsTaskListener listener) {
        this.parentView = parentView;
        this.listener = listener;
        webView = new WebView(activity);
        webView.setVisibility(android.view.View.INVISIBLE);
        MainUtil.setWebSettings(webView, true);
        webView.setWebViewClient(new PageClient());
        // Index 0 places the hidden view beneath the parent's other children, at the parent's full
        // size.
        parentView.addView(webView, 0, new ViewGroup.LayoutParams(-1, -1));
        webView.loadUrl(url);
    }

    /** The page's HTML once loaded. */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // webView is null after release, so a finish that comes in late does not run any
            // script.
            if (webView != null) {
                webView.evaluateJavascript("document.documentElement.outerHTML", value -> onPage(value, url));
            }
        }
    }

    public void onPage(String value, String url) {
        if (done || listener == null) {
            return;
        }
        // Set before the report so that a second finished load, from a redirect or a reload, is
        // ignored.
        done = true;
        listener.onTaskDone(getMediaList(MainUtil.getScriptValue(value), url));
    }

    public static List<MainDownAdapter.DownListItem> getMediaList(String html, String url) {
        List<MainDownAdapter.DownListItem> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Document doc = Jsoup.parse(html, url == null ? "" : url);
        for (Element element : doc.select("video[src], video source[src], meta[property=og:video], meta[property=og:image]")) {
            // Video and source elements give their src and meta tags give their content, each
            // resolved against the page address.
            String src = element.hasAttr("src") ? element.absUrl("src") : element.absUrl("content");
            if (android.webkit.URLUtil.isNetworkUrl(src)) {
                String type = WebSnsTask.getMediaType(src);
                // The address's extension decides the type first; failing that, og:image is taken
                // as "JPG" and everything else as "MP4". newItem drops repeated addresses.
                WebSnsTask.newItem(list, src, null, type != null ? type
                        : element.tagName().equals("meta") && element.attr("property").endsWith("image") ? "JPG" : "MP4");
            }
        }
        return list;
    }

    public void release() {
        listener = null;
        if (webView != null) {
            if (parentView != null) {
                parentView.removeView(webView);
            }
            MainUtil.destroyWebView(webView);
            webView = null;
        }
        parentView = null;
    }
}
