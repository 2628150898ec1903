package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A table of sites (column _path, a host or URL) that share one per-site setting, such as ads
 * allowed or pop-ups allowed. Each setting has its own subclass and database, "DbBookX_table".
 */
public abstract class DbBookPath extends SQLiteOpenHelper {
    public final String table;

    protected DbBookPath(Context context, String name) {
        super(context, name + ".db", null, 1);
        table = name + "_table";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _path TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }
}
