/*
 * Records each archive as one row in a single SQLite table, reached through one lazily built
 * helper; rows are added with the current time, removed by exact path and listed by id.
 */
package com.mycompany.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mycompany.app.main.MainUri;

/**
 * The archives the app made (zips of a page's images): their path, name and time.
 */
public class DbCmp extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbCmp_table";
    public static final String C_INC = "_id";
    public static final String C_PATH = "_path";
    public static final String C_TITLE = "_title";
    public static final String C_TIME = "_time";
    /**
     * Shared helper, made on the first getDb call from the application context rather than the
     * caller's.
     */
    public static DbCmp mInstance;

    public DbCmp(Context context) {
        // Version 1; raising it runs onUpgrade, which drops the table with all its rows.
        super(context, "DbCmp.db", null, 1);
    }

    public static SQLiteDatabase getDb(Context context) {
        // Creation is under the class lock so concurrent first calls build only one helper.
        synchronized (DbCmp.class) {
            if (mInstance == null) {
                mInstance = new DbCmp(context.getApplicationContext());
            }
        }
        return mInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes _id SQLite's rowid, assigned on insert, which getList sorts
        // by.
        db.execSQL("CREATE TABLE " + DB_TABLE + " (" + C_INC + " INTEGER PRIMARY KEY, " + C_PATH + " TEXT, "
                + C_TITLE + " TEXT, " + C_TIME + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    public static void insertItem(Context context, MainUri.UriItem item) {
        if (context == null || item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(C_PATH, item.path);
        values.put(C_TITLE, item.title);
        values.put(C_TIME, System.currentTimeMillis());
        getDb(context).insert(DB_TABLE, null, values);
    }

    public static void deleteItem(Context context, String path) {
        if (context != null && path != null) {
            // Removes every row whose path matches, so duplicate inserts of one path go together.
            getDb(context).delete(DB_TABLE, C_PATH + "=?", new String[]{path});
        }
    }

    /** All archives, newest first. */
    public static Cursor getList(Context context) {
        // The caller must close the returned cursor.
        return getDb(context).query(DB_TABLE, null, null, null, null, null, C_INC + " DESC");
    }
}
