package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mycompany.app.main.MainItem;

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

    /**
     * Adds a site to table and returns its row as a list item (null when the insert failed).
     */
    public static MainItem.ChildItem insertPath(DbBookPath book, String path) {
        ContentValues values = new ContentValues();
        values.put("_path", path);
        long id = book.getWritableDatabase().insert(book.table, null, values);
        if (id <= 0) {
            return null;
        }
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.id = id;
        item.path = path;
        item.title = path;
        return item;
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
