/*
 * Holds one table of site paths, named DbBookJava, on the DbBookPath base. getInstance keeps a
 * single helper on the application context, and insertItem passes the path to insertPath.
 */
package com.mycompany.app.db.book;

import android.content.Context;

import com.mycompany.app.main.MainItem;

/**
 * The sites with JavaScript turned off.
 */
public class DbBookJava extends DbBookPath {
    private static DbBookJava instance;

    private DbBookJava(Context context) {
        super(context, "DbBookJava");
    }

    public static synchronized DbBookJava getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookJava(context.getApplicationContext());
        }
        return instance;
    }

    public static MainItem.ChildItem insertItem(Context context, String path) {
        return insertPath(getInstance(context), path);
    }
}
