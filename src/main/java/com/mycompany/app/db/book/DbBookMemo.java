/*
 * Keeps one SQLite helper for the memo table: getInstance builds it lazily on the application
 * context and returns that object each time. onCreate makes the table with title, text, time and
 * order columns. onUpgrade drops the table and recreates it, so every memo is lost when the
 * version number changes.
 */
package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's memos: the text (_text), when it was written and its place in the list (_order).
 */
public class DbBookMemo extends SQLiteOpenHelper {
    public static DbBookMemo instance;

    private DbBookMemo(Context context) {
        super(context, "DbBookMemo.db", null, 1);
    }

    public static synchronized DbBookMemo getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookMemo(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbBookMemo_table (_id INTEGER PRIMARY KEY, _title TEXT, _text TEXT, _time INTEGER, _order INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbBookMemo_table");
        onCreate(db);
    }
}
