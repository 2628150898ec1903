/*
 * Stores the download list in one SQLite table through static helpers, and every one of them
 * reaches the database via getDb. saveItem writes a download's first row; with update it rewrites
 * the row that shares the file path instead of adding one. Progress and results then go through
 * updateState, setState and updateDone, which all address a row by id through the private update.
 * Files saved at once enter directly in state 3, either through insertItem or through the batch
 * saveItem. Most helpers catch and print exceptions, and the id-returning ones give 0 on failure.
 */
package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mycompany.app.main.MainUri;

/**
 * The downloads list: one row a download or saved file, with its state (0 waiting, 1 running,
 * 2 paused, 3 done, 4 failed), sizes and where it went.
 */
public class DbBookDown extends SQLiteOpenHelper {
    private static final String DB_NAME = "DbBookDown.db";
    private static final int DB_VERSION = 1;
    public static final String DB_TABLE = "DbBookDown_table";
    public static final String C_INC = "_id";
    public static final String C_STATE = "_state";
    public static final String C_TITLE = "_title";
    public static final String C_URL = "_url";
    public static final String C_REFERER = "_referer";
    public static final String C_PATH = "_path";
    public static final String C_DIR = "_dir";
    public static final String C_TOTAL = "_total";
    public static final String C_DONE = "_done";
    public static final String C_BLOCKED = "_blocked";
    public static final String C_EXTRA = "_extra";
    public static final String C_SECRET = "_secret";
    public static final String C_TIME = "_time";
    /**
     * Volatile so that the unsynchronized first check in getDb sees a fully built helper when
     * another thread has just created it.
     */
    public static volatile DbBookDown mInstance;

    public DbBookDown(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Uses double-checked locking: the lock is taken only while no helper exists yet, so later
     * calls skip the lock. The application context is kept so the helper does not hold on to an
     * activity.
     */
    public static SQLiteDatabase getDb(Context context) {
        if (mInstance == null) {
            synchronized (DbBookDown.class) {
                if (mInstance == null) {
                    mInstance = new DbBookDown(context.getApplicationContext());
                }
            }
        }
        return mInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (" + C_INC + " INTEGER PRIMARY KEY, " + C_STATE + " INTEGER, "
                + C_TITLE + " TEXT, " + C_URL + " TEXT, " + C_REFERER + " TEXT, " + C_PATH + " TEXT, " + C_DIR
                + " TEXT, " + C_TOTAL + " INTEGER, " + C_DONE + " INTEGER, " + C_BLOCKED + " INTEGER, " + C_EXTRA
                + " TEXT, " + C_SECRET + " INTEGER, " + C_TIME + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /** Records a file saved at once (an image, a capture, a page) as done. */
    public static long insertItem(Context context, String url, String title, MainUri.UriItem item) {
        // The title falls back to item.title and then to null. For example, with title null and
        // item.title "a.jpg", the row is named "a.jpg"; with item null it gets no title and 0
        // sizes. Total and done are both set to the item's size, so the row reads as fully
        // downloaded.
        return saveItem(context, 3, title != null ? title : item == null ? null : item.title, url, null, item,
                item == null ? 0 : item.size, item == null ? 0 : item.size, false, null, false, false);
    }

    /**
     * Writes a download's row and returns its id; with update, the row of the same path is
     * rewritten instead of a new one added.
     */
    public static long saveItem(Context context, int state, String title, String url, String referer,
                                MainUri.UriItem item, long total, long done, boolean blocked, String extra,
                                boolean secret, boolean update) {
        // A null context returns 0 at once, the same value as a failed write.
        if (context == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(C_STATE, state);
        values.put(C_TITLE, title);
        values.put(C_URL, url);
        values.put(C_REFERER, referer);
        values.put(C_PATH, item == null ? null : item.path);
        values.put(C_DIR, item == null ? null : item.dir);
        values.put(C_TOTAL, total);
        values.put(C_DONE, done);
        values.put(C_BLOCKED, blocked ? 1 : 0);
        values.put(C_EXTRA, extra);
        values.put(C_SECRET, secret ? 1 : 0);
        // The time is stamped on every write, so a rewrite through update also moves the row's
        // time forward.
        values.put(C_TIME, System.currentTimeMillis());
        try {
            SQLiteDatabase db = getDb(context);
            // The rewrite needs update, an item and a path together. For example, for path
            // "/x/a.zip" with an existing row, update returns 1 and the id is looked up again by
            // path. When no row matches, update returns 0 and the code falls through to an insert.
            // Every row carrying that path is overwritten with all of these columns.
            if (update && item != null && item.path != null
                    && db.update(DB_TABLE, values, C_PATH + "=?", new String[]{item.path}) > 0) {
                return getId(context, item.path);
            }
            // SQLiteDatabase.insert returns -1 instead of throwing on a failed insert, so a caller
            // can get -1 here as well as 0 from the catch below.
            return db.insert(DB_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Records one saved image of a batch as a done file of its own (the batch, bookId, keeps its
     * own row; parsing is the caller's flag and changes nothing here).
     */
    public static long saveItem(Context context, String url, String referer, MainUri.UriItem item, boolean parsing,
                                long bookId) {
        // Fills every column the same way insertItem does, except that item.title is always used
        // as the title and the referer is kept.
        return saveItem(context, 3, item == null ? null : item.title, url, referer, item,
                item == null ? 0 : item.size, item == null ? 0 : item.size, false, null, false, false);
    }

    /**
     * Returns the newest row for path, because rows are sorted by id descending and only the first
     * is read. It returns 0 when no row matches or the query throws.
     */
    public static long getId(Context context, String path) {
        try (Cursor cursor = getDb(context).query(DB_TABLE, new String[]{C_INC}, C_PATH + "=?",
                new String[]{path}, null, null, C_INC + " DESC")) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shared by the three id-based writers below. A failure is only printed, so callers cannot
     * tell whether the row changed.
     */
    private static void update(Context context, long id, ContentValues values) {
        try {
            getDb(context).update(DB_TABLE, values, C_INC + "=?", new String[]{Long.toString(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The state is set to 3 only when done is true; otherwise it stays as it was. Path and title
     * are always written, so a null argument clears that column.
     */
    public static void updateDone(Context context, long id, String path, String title, boolean done) {
        ContentValues values = new ContentValues();
        if (done) {
            values.put(C_STATE, 3);
        }
        values.put(C_PATH, path);
        values.put(C_TITLE, title);
        update(context, id, values);
    }

    /**
     * Writes the byte counts and the blocked flag but leaves the state alone; moving to done or
     * failed needs setState or updateDone.
     */
    public static void updateState(Context context, long id, long total, long done, boolean blocked) {
        ContentValues values = new ContentValues();
        values.put(C_TOTAL, total);
        values.put(C_DONE, done);
        values.put(C_BLOCKED, blocked ? 1 : 0);
        update(context, id, values);
    }

    public static void setState(Context context, long id, int state) {
        ContentValues values = new ContentValues();
        values.put(C_STATE, state);
        update(context, id, values);
    }

    /**
     * An id with no row deletes nothing and raises no error.
     */
    public static void deleteItem(Context context, long id) {
        try {
            getDb(context).delete(DB_TABLE, C_INC + "=?", new String[]{Long.toString(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** All rows, newest first: the downloads list reads it. */
    public static Cursor getList(Context context) {
        // Not wrapped in a try, so a database error reaches the caller. The caller owns the
        // returned cursor and must close it.
        return getDb(context).query(DB_TABLE, null, null, null, null, null, C_INC + " DESC");
    }
}
