package com.mycompany.app.db.book;

import android.content.Context;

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
            instance = new DbBookPop(context.getApplicationContext());
        }
        return instance;
    }
}
