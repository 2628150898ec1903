package com.mycompany.app.db.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The images blocked per site: the site's key (_path), the image address (_image) and an extra
 * selector (_rsv1). WebClean hides them on the site's pages.
 */
public class DbBookBlock extends SQLiteOpenHelper {
    private static DbBookBlock instance;

    private DbBookBlock(Context context) {
        super(context, "DbBookBlock.db", null, 1);
    }

    public static synchronized DbBookBlock getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookBlock(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbBookBlock_table (_id INTEGER PRIMARY KEY, _path TEXT, _image TEXT, _rsv1 TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbBookBlock_table");
        onCreate(db);
    }
}
