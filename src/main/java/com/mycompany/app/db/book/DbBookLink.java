/*
 * Holds one table of site paths, named DbBookLink, on the DbBookPath base. getInstance keeps a
 * single helper on the application context, and insertItem passes the path to insertPath.
 */
package com.mycompany.app.db.book;

import android.content.Context;

import com.mycompany.app.main.MainItem;

/**
 * The sites whose links open in a new tab.
 */
public class DbBookLink extends DbBookPath {
    private static DbBookLink instance;

    private DbBookLink(Context context) {
        super(context, "DbBookLink");
    }

    public static synchronized DbBookLink getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookLink(context.getApplicationContext());
        }
        return instance;
    }

    public static MainItem.ChildItem insertItem(Context context, String path) {
        return insertPath(getInstance(context), path);
    }
}
