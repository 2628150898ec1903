package com.mycompany.app.data.book;

/**
 * Memory copy of DbBookGesture's sites.
 */
public class DataBookGesture extends DataBookPath {
    private static final DataBookGesture instance = new DataBookGesture();

    public static DataBookGesture getInstance() {
        return instance;
    }

    /**
     * Whether the swipe gestures are turned on for this page's site.
     */
    public boolean isGesture(String url, String host) {
        return hasPath(url, host);
    }
}
