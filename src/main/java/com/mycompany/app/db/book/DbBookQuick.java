package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.quick.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-access items of the start page, in _order; normal and secret ones apart (_secret).
 * A row of _type 2 is a category (its _title the name, its _path the address its header opens);
 * a link of a category holds the name in _category and shows in the category's panel only.
 * _icon is the file of the site's icon; _rsv4 is kept for the search lists (0).
 */
public class DbBookQuick extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookQuick_table";
    private static DbBookQuick mInstance;

    private DbBookQuick(Context context) {
        super(context, "DbBookQuick.db", null, 1);
    }

    public static synchronized DbBookQuick getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbBookQuick(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _secret INTEGER, _type INTEGER,"
                + " _order INTEGER, _path TEXT, _title TEXT, _icon TEXT, _category TEXT, _rsv4 INTEGER DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * Adds a link (or with type 2 a category) after the others; returns its row id (-1 failed).
     */
    public static long addItem(Context context, int type, String title, String path, String icon, String category,
                               boolean secret) {
        if (context == null) {
            return -1;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        long order = 0;
        Cursor cursor = db.rawQuery("SELECT MAX(_order) FROM " + DB_TABLE, null);
        if (cursor.moveToFirst()) {
            order = cursor.getLong(0) + 1;
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("_secret", secret ? 1 : 0);
        values.put("_type", type);
        values.put("_order", order);
        values.put("_path", path);
        values.put("_title", title);
        values.put("_icon", icon);
        values.put("_category", category);
        return DbUtil.insert(db, DB_TABLE, values);
    }

    /** Deletes an item; a category's links go back to the main grid. */
    public static void deleteItem(Context context, long id) {
        if (context == null) {
            return;
        }
        QuickAdapter.QuickItem item = getItem(context, id);
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        if (item != null && item.mType == 2 && !TextUtils.isEmpty(item.mCategory)) {
            ContentValues links = new ContentValues();
            links.putNull("_category");
            DbUtil.update(db, DB_TABLE, links, "_category=? AND _type=0 AND _secret=(SELECT _secret FROM " + DB_TABLE
                    + " WHERE _id=?)", new String[]{item.mCategory, Long.toString(id)});
        }
        DbUtil.deleteById(db, DB_TABLE, id);
    }

    /**
     * The items of the main grid (links of no category and the categories), or with category those
     * of that category, in their order.
     */
    public static ArrayList<QuickAdapter.QuickItem> getList(Context context, boolean secret) {
        return getList(context, secret, null);
    }

    public static ArrayList<QuickAdapter.QuickItem> getList(Context context, boolean secret, String category) {
        ArrayList<QuickAdapter.QuickItem> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        String where = category == null ? "_secret=? AND (_category IS NULL OR _category='' OR _type=2)"
                : "_secret=? AND _category=? AND _type=0";
        String[] args = category == null ? new String[]{secret ? "1" : "0"} : new String[]{secret ? "1" : "0", category};
        Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE, null, where, args, "_order");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            list.add(readItem(cursor));
        }
        cursor.close();
        return list;
    }

    public static QuickAdapter.QuickItem getItem(Context context, long id) {
        if (context == null) {
            return null;
        }
        Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE, null, "_id=?",
                new String[]{Long.toString(id)}, null);
        if (cursor == null) {
            return null;
        }
        QuickAdapter.QuickItem item = cursor.moveToFirst() ? readItem(cursor) : null;
        cursor.close();
        return item;
    }

    private static QuickAdapter.QuickItem readItem(Cursor cursor) {
        QuickAdapter.QuickItem item = new QuickAdapter.QuickItem();
        item.mId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        item.mType = cursor.getInt(cursor.getColumnIndexOrThrow("_type"));
        item.mUrl = cursor.getString(cursor.getColumnIndexOrThrow("_path"));
        item.mTitle = cursor.getString(cursor.getColumnIndexOrThrow("_title"));
        item.mIcon = cursor.getString(cursor.getColumnIndexOrThrow("_icon"));
        item.mCategory = cursor.getString(cursor.getColumnIndexOrThrow("_category"));
        return item;
    }

    /**
     * Writes an edited link or category; a renamed category takes its links along.
     */
    public static void updateItem(Context context, QuickAdapter.QuickItem item, String oldCategory) {
        if (context == null || item == null) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_path", item.mUrl);
        values.put("_title", item.mTitle);
        values.put("_icon", item.mIcon);
        values.put("_category", item.mCategory);
        DbUtil.update(db, DB_TABLE, values, "_id=?", new String[]{Long.toString(item.mId)});
        if (item.mType == 2 && !TextUtils.isEmpty(oldCategory) && !oldCategory.equals(item.mCategory)) {
            ContentValues links = new ContentValues();
            links.put("_category", item.mCategory);
            DbUtil.update(db, DB_TABLE, links, "_category=? AND _type=0 AND _secret=(SELECT _secret FROM " + DB_TABLE
                    + " WHERE _id=?)", new String[]{oldCategory, Long.toString(item.mId)});
        }
    }

    /**
     * Keeps the items in the order of list (their _order follows their place).
     */
    public static void setOrder(Context context, List<QuickAdapter.QuickItem> list) {
        if (context == null || list == null) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                QuickAdapter.QuickItem item = list.get(i);
                if (item.mId <= 0) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("_order", i);
                DbUtil.update(db, DB_TABLE, values, "_id=?", new String[]{Long.toString(item.mId)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
