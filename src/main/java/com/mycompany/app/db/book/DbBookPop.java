/*
 * Stores the sites allowed to open pop-ups in one shared DbBookPop.db, whose table is
 * DbBookPop_table. insertItem adds a site through that single instance.
 */
package com.mycompany.app.db.book;

import android.content.Context;

import com.mycompany.app.main.MainItem;

/**
 * The sites allowed to open pop-ups.
 */
public class DbBookPop extends DbBookPath {
    private static DbBookPop instance;

    private DbBookPop(Context context) {
        super(context, "DbBookPop");
    }

    public static synchronized DbBookPop getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, since the static instance
            // lives as long as the process.
            instance = new DbBookPop(context.getApplicationContext());
        }
        return instance;
    }

    public static MainItem.ChildItem insertItem(Context context, String path) {
        return insertPath(getInstance(context), path);
    }
}
