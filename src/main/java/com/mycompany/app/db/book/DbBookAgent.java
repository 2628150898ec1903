/*
 * Keeps one SQLite helper for the user-agent table: getInstance builds it lazily on the
 * application context and returns the same object each time. onCreate makes a three-column table.
 * onUpgrade drops that table and recreates it, so saved agents are lost whenever the version
 * number changes.
 */
package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own user agents (list type 33): a name (_title) and the agent string (_text).
 */
public class DbBookAgent extends SQLiteOpenHelper {
    public static DbBookAgent instance;

    private DbBookAgent(Context context) {
        super(context, "DbBookAgent.db", null, 1);
    }

    public static synchronized DbBookAgent getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookAgent(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbBookAgent_table (_id INTEGER PRIMARY KEY, _title TEXT, _text TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbBookAgent_table");
        onCreate(db);
    }
}
