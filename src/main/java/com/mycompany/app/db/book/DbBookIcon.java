/*
 * Keeps site icons as compressed image bytes in one SQLite table, each filed under a text key.
 * getInstance keeps a single helper on the application context. getIcon reads the first row whose
 * key matches and turns its bytes back into a Bitmap. A version change drops the table, so every
 * stored icon is lost.
 */
package com.mycompany.app.db.book;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Sites' icons kept by their key (MainUtil.getIconName), a saved page's icon when its own is gone.
 */
public class DbBookIcon extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookIcon_table";
    /**
     * Public and null until getInstance first runs; getInstance sets it under the class lock.
     */
    public static DbBookIcon mInstance;

    public DbBookIcon(Context context) {
        super(context, "DbBookIcon.db", null, 1);
    }

    public static synchronized DbBookIcon getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbBookIcon(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _key TEXT, _icon BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /** The icon kept under key, or null. */
    public static Bitmap getIcon(Context context, String key) {
        // A null context or key gives null without touching the database.
        if (context == null || key == null) {
            return null;
        }
        // No ordering is asked for, so when a key has several rows, whichever row the query
        // returns first is used.
        try (Cursor cursor = getInstance(context).getReadableDatabase().query(DB_TABLE, new String[]{"_icon"},
                "_key=?", new String[]{key}, null, null, null)) {
            if (cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(0);
                // decodeByteArray returns null when the bytes are not a decodable image, so
                // callers get null for bad data as well as for a missing icon.
                return blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
