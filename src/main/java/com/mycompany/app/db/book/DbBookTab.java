package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mycompany.app.web.WebTabAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The open tabs, normal and secret apart (_secret), one row a tab in the tab order (_order), with
 * its page, its group and the tab that opened it. Read at start, so tabs come back after a restart.
 */
public class DbBookTab extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookTab_table";
    public static DbBookTab mInstance;
    /** The application the open table belongs to. */
    public static Context mApp;

    public DbBookTab(Context context) {
        super(context, "DbBookTab.db", null, 1);
    }

    public static SQLiteDatabase getDb(Context context) {
        synchronized (DbBookTab.class) {
            Context app = context.getApplicationContext();
            if (mInstance == null || mApp != app) {
                mInstance = new DbBookTab(app);
                mApp = app;
            }
        }
        return mInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _secret INTEGER, _order INTEGER,"
                + " _tkey TEXT, _tid INTEGER, _parent INTEGER, _url TEXT, _title TEXT, _desk INTEGER, _scroll INTEGER,"
                + " _time INTEGER, _gid INTEGER, _gname TEXT, _gcolor INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /** Removes every tab of one kind (normal or secret). */
    public static void clearTabs(Context context, boolean secret) {
        if (context == null) {
            return;
        }
        getDb(context).delete(DB_TABLE, "_secret=?", new String[]{secret ? "1" : "0"});
    }

    /** Removes the rows of these tabs and their thumbnails. */
    public static void deleteTabs(Context context, List<WebTabAdapter.WebTabItem> list) {
        if (context == null || list == null) {
            return;
        }
        SQLiteDatabase db = getDb(context);
        db.beginTransaction();
        try {
            for (WebTabAdapter.WebTabItem item : list) {
                if (item != null && item.id > 0) {
                    db.delete(DB_TABLE, "_id=?", new String[]{Long.toString(item.id)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        DbTabThumb.deleteThumbs(context, list);
    }

    /** The tabs of one kind in their order; their index is their place in the list. */
    public static List<WebTabAdapter.WebTabItem> getTabs(Context context, boolean secret) {
        List<WebTabAdapter.WebTabItem> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = getDb(context).query(DB_TABLE, null, "_secret=?", new String[]{secret ? "1" : "0"},
                null, null, "_order ASC, _id ASC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            WebTabAdapter.WebTabItem item = new WebTabAdapter.WebTabItem();
            item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            item.tabKey = cursor.getString(cursor.getColumnIndexOrThrow("_tkey"));
            item.tabId = cursor.getLong(cursor.getColumnIndexOrThrow("_tid"));
            item.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("_parent"));
            item.url = cursor.getString(cursor.getColumnIndexOrThrow("_url"));
            item.title = cursor.getString(cursor.getColumnIndexOrThrow("_title"));
            item.deskMode = cursor.getInt(cursor.getColumnIndexOrThrow("_desk")) == 1;
            item.scrollY = cursor.getInt(cursor.getColumnIndexOrThrow("_scroll"));
            item.lastTime = cursor.getLong(cursor.getColumnIndexOrThrow("_time"));
            item.groupId = cursor.getLong(cursor.getColumnIndexOrThrow("_gid"));
            item.groupName = cursor.getString(cursor.getColumnIndexOrThrow("_gname"));
            item.groupColor = cursor.getInt(cursor.getColumnIndexOrThrow("_gcolor"));
            item.index = list.size();
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /** Adds the tab at its index and gives it its row id. */
    public static void insertTab(Context context, WebTabAdapter.WebTabItem item, boolean secret) {
        if (context == null || item == null) {
            return;
        }
        ContentValues values = getValues(item);
        values.put("_secret", secret ? 1 : 0);
        item.id = getDb(context).insert(DB_TABLE, null, values);
        item.changed = false;
    }

    /** A key no other tab holds; the saved page state of the tab is kept under it. */
    public static String newKey(List<WebTabAdapter.WebTabItem> list) {
        return UUID.randomUUID().toString();
    }

    /** One more than the highest tab id of the list: the id that tabs opened from this one keep. */
    public static long newTabId(List<WebTabAdapter.WebTabItem> list) {
        long max = 0;
        if (list != null) {
            for (WebTabAdapter.WebTabItem item : list) {
                if (item != null && item.tabId > max) {
                    max = item.tabId;
                }
            }
        }
        return max + 1;
    }

    /** Writes the page, title, scroll and group of a tab already stored. */
    public static void updateTab(Context context, WebTabAdapter.WebTabItem item) {
        if (context == null || item == null || item.id <= 0) {
            return;
        }
        getDb(context).update(DB_TABLE, getValues(item), "_id=?", new String[]{Long.toString(item.id)});
        item.changed = false;
    }

    /** Stores the order of the list (each tab's place) with its group fields. */
    public static void updateOrder(Context context, List<WebTabAdapter.WebTabItem> list) {
        if (context == null || list == null) {
            return;
        }
        SQLiteDatabase db = getDb(context);
        db.beginTransaction();
        try {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                WebTabAdapter.WebTabItem item = list.get(i);
                if (item == null || item.id <= 0) {
                    continue;
                }
                item.index = i;
                db.update(DB_TABLE, getValues(item), "_id=?", new String[]{Long.toString(item.id)});
                item.changed = false;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues getValues(WebTabAdapter.WebTabItem item) {
        ContentValues values = new ContentValues();
        values.put("_order", item.index);
        values.put("_tkey", item.tabKey);
        values.put("_tid", item.tabId);
        values.put("_parent", item.parentId);
        values.put("_url", item.url);
        values.put("_title", item.title);
        values.put("_desk", item.deskMode ? 1 : 0);
        values.put("_scroll", item.scrollY);
        values.put("_time", item.lastTime);
        values.put("_gid", item.groupId);
        values.put("_gname", item.groupName);
        values.put("_gcolor", item.groupColor);
        return values;
    }
}
