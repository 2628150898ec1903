package com.mycompany.app.data.book;

import com.mycompany.app.main.MainUtil;

/**
 * Memory copy of DbBookGesture's pages and sites (where swipes are blocked).
 */
public class DataBookGesture extends DataBookPath {
    private static final DataBookGesture instance = new DataBookGesture();

    public static DataBookGesture getInstance() {
        return instance;
    }

    /**
     * Whether swipes are blocked on this page (its address as DialogSetGesture keeps it) or its site.
     */
    public boolean isGesture(String url, String host) {
        return hasPath(MainUtil.formatPath(url), host);
    }
}
