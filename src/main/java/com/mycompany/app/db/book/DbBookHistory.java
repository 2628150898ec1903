package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.pref.PrefWeb;

/**
 * The browsing history: one row a visit of a page (_path), with its title and time; visits in secret
 * mode are not kept (_secret stays 0).
 */
public class DbBookHistory extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookHistory_table";
    private static DbBookHistory instance;

    private DbBookHistory(Context context) {
        super(context, "DbBookHistory.db", null, 2);
    }

    public static synchronized DbBookHistory getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookHistory(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _path TEXT, _title TEXT, _time INTEGER, _secret INTEGER DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    public static void deleteAll(Context context) {
        if (context != null) {
            getInstance(context).getWritableDatabase().delete(DB_TABLE, null, null);
        }
    }

    /**
     * Drops the visits older than the days the history is kept for (PrefWeb.historyTime).
     */
    public static void deleteExpired(Context context) {
        if (context == null || PrefWeb.historyTime <= 0) {
            return;
        }
        long limit = System.currentTimeMillis() - PrefWeb.historyTime * 86400000L;
        getInstance(context).getWritableDatabase().delete(DB_TABLE, "_time<?", new String[]{Long.toString(limit)});
    }

    /**
     * Records a visit; a reload of the page just visited last only updates its title and time.
     */
    public static void addItem(Context context, String path, String title) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_path", path);
        values.put("_title", title);
        values.put("_time", System.currentTimeMillis());
        int updated = db.update(DB_TABLE, values,
                "_path=? AND _id=(SELECT MAX(_id) FROM " + DB_TABLE + ")", new String[]{path});
        if (updated == 0) {
            db.insert(DB_TABLE, null, values);
        }
    }
}
