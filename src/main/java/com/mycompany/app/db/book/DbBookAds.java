package com.mycompany.app.db.book;

import android.content.Context;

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
}
