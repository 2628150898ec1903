package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks: pages and folders (_isdir 1) in folders (_dir, "/" the top; a folder's own path
 * is _dir + "/" + _title), normal and secret apart (_secret).
 */
public class DbBookWeb extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookWeb_table";
    private static DbBookWeb mInstance;

    private DbBookWeb(Context context) {
        super(context, "DbBookWeb.db", null, 1);
    }

    public static synchronized DbBookWeb getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbBookWeb(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _secret INTEGER, _isdir INTEGER,"
                + " _dir TEXT, _path TEXT, _title TEXT, _time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }
}
