package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own filter rules (list type 24): one rule a row (_path), with when it was added and
 * whether it is used.
 */
public class DbBookUser extends SQLiteOpenHelper {
    public static DbBookUser instance;

    private DbBookUser(Context context) {
        super(context, "DbBookUser.db", null, 1);
    }

    public static synchronized DbBookUser getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookUser(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbBookUser_table (_id INTEGER PRIMARY KEY, _path TEXT, _time INTEGER, _use INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbBookUser_table");
        onCreate(db);
    }
}
