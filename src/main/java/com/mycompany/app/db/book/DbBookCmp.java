/*
 * Stores, in one SQLite table, where an archive was left off: one row per path and index, with a
 * count, a type kept in the page column, an optional PNG icon and the write time. saveChildItem
 * updates or inserts the row for a path and index, then finds its id again by the write time and
 * builds a list item from it. savePlace first deletes the path's rows for other indexes, so only
 * one place stays per archive. getIndex and getList read rows back newest first, and every method
 * reaches the database through the single helper from getInstance.
 */
package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

import java.io.ByteArrayOutputStream;

public class DbBookCmp extends SQLiteOpenHelper {
    private static final String DB_NAME = "DbBookCmp.db";
    /**
     * Raising this number makes onUpgrade run, and that drops the table along with every saved
     * place.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_TABLE = "DbBookCmp_table";
    private static final String C_INC = "_id";
    private static final String C_PATH = "_path";
    private static final String C_NAME = "_name";
    private static final String C_COUNT = "_count";
    private static final String C_INDEX = "_index";
    private static final String C_PAGE = "_page";
    private static final String C_ICON = "_icon";
    private static final String C_TIME = "_time";
    /**
     * The six reserved columns are created in onCreate but are never read or written in this
     * class.
     */
    private static final String C_RSV1 = "_rsv1";
    private static final String C_RSV2 = "_rsv2";
    private static final String C_RSV3 = "_rsv3";
    private static final String C_RSV4 = "_rsv4";
    private static final String C_RSV5 = "_rsv5";
    private static final String C_RSV6 = "_rsv6";
    /**
     * Volatile, so a thread that sees a non-null value from the unlocked check in getInstance also
     * sees a fully built helper.
     */
    public static volatile DbBookCmp mInstance;
    public DbBookCmp(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    /**
     * Double-checked locking means at most one helper is built; it is made from the context that
     * MainUtil.getAppContext returns, not from the caller's context.
     */
    public static DbBookCmp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DbBookCmp.class) {
                if (mInstance == null) {
                    mInstance = new DbBookCmp(MainUtil.getAppContext(context));
                }
            }
        }
        return mInstance;
    }
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The page column holds the normalized type from saveChildItem, not a page number.
        db.execSQL("CREATE TABLE " + DB_TABLE + " (" + C_INC + " INTEGER PRIMARY KEY, " + C_PATH +
                " TEXT, " + C_NAME + " TEXT, " + C_COUNT + " INTEGER, " + C_INDEX + " INTEGER, "
                + C_PAGE + " INTEGER, " + C_ICON + " BLOB, " + C_TIME + " INTEGER, " + C_RSV1 +
                " TEXT, " + C_RSV2 + " TEXT, " + C_RSV3 + " TEXT, " + C_RSV4 +
                " INTEGER, " + C_RSV5 + " INTEGER, " + C_RSV6 + " INTEGER);");
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No rows are migrated; every version change starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }
    public static MainItem.ChildItem saveChildItem(Context context, String path, String name,
                                                   int count, int index, int type, Bitmap icon) {
        // Returns null and writes nothing when there is no context or the path is empty.
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        // Any type other than 3 or 4 is stored as 1; for example, 0 or 2 becomes 1.
        if (type != 3 && type != 4) {
            type = 1;
        }
        long curTime = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(C_PATH, path);
        contentValues.put(C_NAME, name);
        contentValues.put(C_COUNT, count);
        contentValues.put(C_INDEX, index);
        contentValues.put(C_PAGE, type);
        contentValues.put(C_TIME, curTime);
        // 0: lookup failed, 1: row exists (update), 2: no row (insert)
        int writeState = 0;
        Cursor cursor = null;
        boolean isIconExist = false;
        try {
            // Looks up the row for this path and index, fetching only its icon to decide whether a
            // new icon must be written.
            cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                    new String[]{C_ICON}, C_PATH + "=? AND " + C_INDEX + "=?", new String[]{
                            path
                            , String.valueOf(index)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                writeState = 1;
                // The stored blob is only checked when a usable icon was passed, so an existing
                // icon is kept rather than rewritten.
                if (MainUtil.isValidBitmap(icon)) {
                    byte[] icBlob = cursor.getBlob(cursor.getColumnIndex(C_ICON));
                    isIconExist = icBlob != null && icBlob.length > 0;
                }
            } else {
                writeState = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        // If the lookup threw, nothing is written, but the id search below still runs.
        if (writeState != 0) {
            // The icon is stored as a PNG at quality 100; if compressing fails, the row is still
            // written without it, and an update without the icon column keeps the old blob.
            if (!isIconExist && MainUtil.isValidBitmap(icon)) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    contentValues.put(C_ICON, stream.toByteArray());
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (writeState == 1) {
                DbUtil.update(getInstance(context).getWritableDatabase(), DB_TABLE, contentValues,
                        C_PATH + "=? AND " + C_INDEX + "=?", new String[]{path, String.valueOf(index)});
            } else {
                DbUtil.insert(getInstance(context).getWritableDatabase(), DB_TABLE,contentValues);
            }
        }
        // The row is found again by matching the exact millisecond written above, taking the first
        // row with that time.
        long findId = 0;
        cursor = null;
        try {
            cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                    new String[]{C_INC}, C_TIME + "=?", new String[]{Long.toString(curTime)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                findId = cursor.getLong(cursor.getColumnIndex(C_INC));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        // An id of 0 means no row had this time, so the caller gets null instead of an item.
        if (findId > 0) {
            MainItem.ChildItem childItem = new MainItem.ChildItem();
            childItem.id = findId;
            childItem.path = path;
            childItem.count = count;
            childItem.index = index;
            childItem.page = type;
            // The item's fields mirror those that getList fills for a stored row, so a newly saved
            // place looks the same as one read back later.
            childItem.pageKey = MainUtil.getPageKey(count, index, type, path);
            childItem.time = curTime;
            childItem.name = name;
            childItem.type = 11;
            childItem.iconType = 0xfff2f2f2;
            childItem.iconRes = R.drawable.outline_collections_bookmark_black_24;
            childItem.dateText = MainUtil.getDateText(curTime);
            childItem.indexText = MainUtil.getIndexText(childItem.count, childItem.index);
            return childItem;
        }
        return null;
    }

    /** Keeps one place per archive: its rows of other pages go, then saveChildItem writes this one. */
    public static synchronized void savePlace(Context context, String path, String name, int count,
                                              int index, int type) {
        // Example: if the path has rows for index 3 and 7 and index 5 is saved, both rows are
        // deleted and a row for 5 is inserted. The method is synchronized, so two saves cannot
        // interleave their delete and write.
        DbUtil.delete(getInstance(context).getWritableDatabase(), DB_TABLE, C_PATH + "=? AND " + C_INDEX + "<>?",
                new String[]{path, String.valueOf(index)});
        saveChildItem(context, path, name, count, index, type, null);
    }

    /** The archive's kept place (its page), or def without one. */
    public static int getIndex(Context context, String path, int def) {
        // The newest row by time wins; try-with-resources closes the cursor, and exceptions are
        // not caught here, so they reach the caller.
        try (Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                new String[]{C_INDEX}, C_PATH + "=?", new String[]{path}, C_TIME + " DESC")) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : def;
        }
    }

    /** The archives' kept places, newest first, as the archives' book list's rows (list type 16). */
    public static java.util.List<MainItem.ChildItem> getList(Context context) {
        java.util.List<MainItem.ChildItem> list = new java.util.ArrayList<>();
        // A null context gives an empty list rather than null.
        if (context == null) {
            return list;
        }
        // Column positions 0 to 6 in the reads below follow the order of this projection array, so
        // the two must change together.
        try (Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                new String[]{C_INC, C_PATH, C_NAME, C_COUNT, C_INDEX, C_PAGE, C_TIME}, null, null, C_TIME + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MainItem.ChildItem item = new MainItem.ChildItem();
                item.id = cursor.getLong(0);
                item.path = cursor.getString(1);
                item.name = cursor.getString(2);
                // An empty name falls back to the path as the title.
                item.title = TextUtils.isEmpty(item.name) ? item.path : item.name;
                item.count = cursor.getInt(3);
                item.index = cursor.getInt(4);
                item.page = cursor.getInt(5);
                item.time = cursor.getLong(6);
                item.pageKey = MainUtil.getPageKey(item.count, item.index, item.page, item.path);
                item.type = 11;
                item.iconType = 0xfff2f2f2;
                item.iconRes = R.drawable.outline_collections_bookmark_black_24;
                item.dateText = MainUtil.getDateText(item.time);
                item.indexText = MainUtil.getIndexText(item.count, item.index);
                item.infoText = item.indexText;
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
