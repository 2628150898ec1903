/*
 * Holds one table of site paths, named DbBookAds, on the DbBookPath base. getInstance keeps a
 * single helper built on the application context, and insertItem passes the path to the base
 * class's insertPath.
 */
package com.mycompany.app.db.book;

import android.content.Context;

import com.mycompany.app.main.MainItem;

/**
 * The sites whose ads are let through.
 */
public class DbBookAds extends DbBookPath {
    private static DbBookAds instance;

    private DbBookAds(Context context) {
        super(context, "DbBookAds");
    }

    public static synchronized DbBookAds getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookAds(context.getApplicationContext());
        }
        return instance;
    }

    public static MainItem.ChildItem insertItem(Context context, String path) {
        return insertPath(getInstance(context), path);
    }
}
