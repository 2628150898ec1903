package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mycompany.app.main.MainItem;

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

    /** Adds an image to block on the site path; its row as a list item (null when not added). */
    public static MainItem.ChildItem insertItem(Context context, String path, String image, String extra) {
        ContentValues values = new ContentValues();
        values.put("_path", path);
        values.put("_image", image);
        values.put("_rsv1", extra);
        long id = getInstance(context).getWritableDatabase().insert("DbBookBlock_table", null, values);
        if (id <= 0) {
            return null;
        }
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.id = id;
        item.path = path;
        item.title = image;
        item.infoText = path;
        return item;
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
