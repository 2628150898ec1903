package com.mycompany.app.db.book;

import android.content.Context;

/**
 * The sites translated without asking.
 */
public class DbBookTrans extends DbBookPath {
    private static DbBookTrans instance;

    private DbBookTrans(Context context) {
        super(context, "DbBookTrans");
    }

    public static synchronized DbBookTrans getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookTrans(context.getApplicationContext());
        }
        return instance;
    }
}
