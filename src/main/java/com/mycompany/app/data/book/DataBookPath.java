package com.mycompany.app.data.book;

import android.text.TextUtils;

import java.util.List;

/**
 * Memory copy of one per-site table (DbBookPath): the sites it lists, filled at start by
 * WebViewActivity$396. A null or empty list means not loaded yet.
 */
public abstract class DataBookPath {
    public volatile List<String> paths;

    /**
     * Whether the list holds the page's host or its whole URL.
     */
    public boolean hasPath(String url, String host) {
        List<String> list = paths;
        if (list == null || list.isEmpty()) {
            return false;
        }
        return (!TextUtils.isEmpty(host) && list.contains(host)) || (!TextUtils.isEmpty(url) && list.contains(url));
    }
}
