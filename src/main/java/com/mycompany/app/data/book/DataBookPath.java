package com.mycompany.app.data.book;

import android.text.TextUtils;

import com.mycompany.app.data.DataList;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory copy of one per-site table (DbBookPath): the sites it lists, filled at start by
 * WebViewActivity$396. A null or empty list means not loaded yet. Its list screen's rows are in
 * mList.
 */
public abstract class DataBookPath extends DataList {
    public volatile List<String> paths;

    public synchronized void addPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<String> list = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        list.add(path);
        paths = list;
    }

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

    public synchronized void removePath(String path) {
        List<String> list = paths;
        if (list == null || path == null || !list.contains(path)) {
            return;
        }
        list = new ArrayList<>(list);
        list.remove(path);
        paths = list;
    }
}
