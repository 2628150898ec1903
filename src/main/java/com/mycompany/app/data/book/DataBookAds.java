/*
 * Keeps one DataBookPath instance, created when the class loads, which every getInstance call
 * returns.
 */
package com.mycompany.app.data.book;

/**
 * Memory copy of DbBookAds's sites.
 */
public class DataBookAds extends DataBookPath {
    private static final DataBookAds instance = new DataBookAds();

    public static DataBookAds getInstance() {
        return instance;
    }
}
