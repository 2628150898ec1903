/*
 * Finds an image's address from the page it came from: loadItem picks the page address at an
 * index, reads that page on a new thread, and posts the result to the main thread. There the
 * listener gets onLoadItem only when an address was found, and onLoadDone in either case. release
 * clears the listener, so a result still in flight is then dropped.
 */
package com.mycompany.app.web;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds an image again from the page it was found on, when its URL failed: reads that page and
 * takes its first image's address.
 */
public class WebLoadWrap {
    public interface EmgLoadListener {
        void onLoadDone();

        void onLoadItem(int index, String src);
    }

    /**
     * Captures the quoted src value of an img tag; unquoted values are not matched.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    public final List<String> pageList;
    public EmgLoadListener listener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WebLoadWrap(List<String> pageList, EmgLoadListener listener) {
        this.pageList = pageList;
        this.listener = listener;
    }

    public void loadItem(int index) {
        // A null list, an index out of range or an empty address returns at once, with no listener
        // call at all, not even onLoadDone.
        final String page = pageList != null && index >= 0 && index < pageList.size() ? pageList.get(index) : null;
        if (TextUtils.isEmpty(page)) {
            return;
        }
        new Thread(() -> {
            String src = readImage(page);
            final String result = src;
            // listener is read only when the posted code runs, so a release before then drops the
            // result.
            mHandler.post(() -> {
                if (listener != null) {
                    if (result != null) {
                        listener.onLoadItem(index, result);
                    }
                    listener.onLoadDone();
                }
            });
        }).start();
    }

    /**
     * The address of the first image of the page at page, or null when it can't be read.
     */
    public static String readImage(String page) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                // The whole body is buffered and decoded as UTF-8, whatever charset the page
                // declares.
                Matcher m = IMG.matcher(out.toString("UTF-8"));
                if (m.find()) {
                    return new URL(new URL(page), m.group(1)).toString();
                }
            }
        } catch (Exception e) {
            // A bad address, an error status or a timeout all end in null.
            e.printStackTrace();
        }
        return null;
    }

    public void release() {
        listener = null;
    }
}
