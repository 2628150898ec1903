/*
 * Keeps one SQLite helper for the table of saved pages, with columns for the folder, file name,
 * size, time, address, icon bytes and a secret flag. getInstance creates the helper on the
 * application context the first time it is called and returns the same one afterwards. Any version
 * change drops the table and builds it empty again.
 */
package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pages saved for reading offline (.mht archives): where each is, its name, size, time,
 * address and icon, per secret mode.
 */
public class DbBookPage extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookPage_table";
    /**
     * Public and null until getInstance first runs.
     */
    public static DbBookPage mInstance;

    public DbBookPage(Context context) {
        super(context, "DbBookPage.db", null, 1);
    }

    /**
     * Takes the class lock on every call, not just the first, so each call waits on any other
     * thread that is inside this block.
     */
    public static DbBookPage getInstance(Context context) {
        synchronized (DbBookPage.class) {
            if (mInstance == null) {
                mInstance = new DbBookPage(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _dir TEXT, _dname TEXT, _path TEXT, "
                + "_name TEXT, _time INTEGER, _size INTEGER, _url TEXT, _icon BLOB, _secret INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }
}
