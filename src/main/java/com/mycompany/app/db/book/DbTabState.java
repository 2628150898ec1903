/*
 * Stores one page state per tab key in its own SQLite file and reads it back. save replaces the
 * key's row by deleting it and inserting a new one. load returns the first matching row as a
 * StateItem. Both go through the single helper made on the application context.
 */
package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;

/**
 * The last state of each tab's page (its URL and scroll position), keyed by the tab's key, so a
 * tab opens where it was left.
 */
public class DbTabState extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbTabState_table";
    private static DbTabState instance;

    /**
     * One tab's saved page: its URL and its x and y scroll offsets, as save writes them and load
     * reads them.
     */
    public static class StateItem {
        public String url;
        public int scrollX;
        public int scrollY;
    }

    private DbTabState(Context context) {
        super(context, "DbTabState.db", null, 1);
    }

    public static synchronized DbTabState getInstance(Context context) {
        if (instance == null) {
            instance = new DbTabState(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _tkey TEXT, _url TEXT, _sx INTEGER, _sy INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every saved tab state is lost.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * The saved state of the tab with this key, or null when there is none.
     */
    public static StateItem load(String tabKey, Context context) {
        if (context == null || TextUtils.isEmpty(tabKey)) {
            return null;
        }
        StateItem item = null;
        Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                new String[]{"_url", "_sx", "_sy"}, "_tkey=?", new String[]{tabKey}, null);
        if (cursor != null) {
            // Only the first row is read; save deletes a key's rows before it inserts, so each
            // save leaves one row for that key.
            if (cursor.moveToFirst()) {
                item = new StateItem();
                item.url = cursor.getString(0);
                item.scrollX = cursor.getInt(1);
                item.scrollY = cursor.getInt(2);
            }
            // The cursor is closed here, so a key with no row still returns null without leaving
            // the cursor open.
            cursor.close();
        }
        return item;
    }

    /**
     * Keeps the tab's state, replacing what was saved for its key.
     */
    public static void save(Context context, String tabKey, StateItem item) {
        if (context == null || TextUtils.isEmpty(tabKey) || item == null) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        // The old row goes before the new one is written, so the key ends with a single row
        // holding item's values.
        db.delete(DB_TABLE, "_tkey=?", new String[]{tabKey});
        ContentValues values = new ContentValues();
        values.put("_tkey", tabKey);
        values.put("_url", item.url);
        values.put("_sx", item.scrollX);
        values.put("_sy", item.scrollY);
        db.insert(DB_TABLE, null, values);
    }
}
