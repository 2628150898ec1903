/*
 * Holds one table of page and site paths, named DbBookGesture, on the DbBookPath base. getInstance
 * keeps a single helper on the application context, and insertItem passes each path to the base
 * class's insertPath.
 */
package com.mycompany.app.db.book;

import android.content.Context;

import com.mycompany.app.main.MainItem;

/**
 * The pages and sites where the swipe gestures are blocked (DialogSetGesture, list type 25).
 */
public class DbBookGesture extends DbBookPath {
    private static DbBookGesture instance;

    private DbBookGesture(Context context) {
        super(context, "DbBookGesture");
    }

    public static synchronized DbBookGesture getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookGesture(context.getApplicationContext());
        }
        return instance;
    }

    public static MainItem.ChildItem insertItem(Context context, String path) {
        return insertPath(getInstance(context), path);
    }
}
