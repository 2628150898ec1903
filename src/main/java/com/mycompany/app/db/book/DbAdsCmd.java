/*
 * Keeps one SQLite helper for the per-site selector table: getHelper builds it lazily on the
 * application context and returns that same object on every later call. onCreate makes the
 * four-column table. Any version change drops the table and builds it anew, so stored selectors do
 * not survive an upgrade.
 */
package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Element-hiding selectors stored per site (_host): those picked on the page (_ele) and those
 * from the filter lists (_doc).
 */
public class DbAdsCmd extends SQLiteOpenHelper {
    /**
     * Null until getHelper first runs; because the field is public, code that reads it directly
     * can see null.
     */
    public static DbAdsCmd instance;

    private DbAdsCmd(Context context) {
        super(context, "DbAdsCmd.db", null, 1);
    }

    public static synchronized DbAdsCmd getHelper(Context context) {
        if (instance == null) {
            instance = new DbAdsCmd(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbAdsCmd_table (_id INTEGER PRIMARY KEY, _host TEXT, _ele TEXT, _doc TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbAdsCmd_table");
        onCreate(db);
    }
}
