/*
 * Keeps one PNG picture per tab row id in its own SQLite file. deleteThumbs removes the rows of
 * the listed tabs, and getThumb decodes a stored picture back into a Bitmap. getInstance makes the
 * helper on the application context and makes it again whenever that context changes.
 */
package com.mycompany.app.db.book;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mycompany.app.web.WebTabAdapter;

import java.util.List;

/**
 * The last picture of each tab's page (a PNG), by the tab's row id (_uid); _tkey tells which page
 * state it shows, so an unchanged page is not captured again.
 */
public class DbTabThumb extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbTabThumb_table";
    public static DbTabThumb mInstance;
    /** The application the open table belongs to. */
    public static Context mApp;

    public DbTabThumb(Context context) {
        super(context, "DbTabThumb.db", null, 1);
    }

    public static DbTabThumb getInstance(Context context) {
        synchronized (DbTabThumb.class) {
            Context app = context.getApplicationContext();
            // A new helper is made when the application context differs from the one in mApp, so a
            // call never reuses a helper bound to an earlier application object.
            if (mInstance == null || mApp != app) {
                mInstance = new DbTabThumb(app);
                mApp = app;
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _uid INTEGER, _secret INTEGER,"
                + " _tkey TEXT, _thumb BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every stored picture.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    public static void deleteThumbs(Context context, List<WebTabAdapter.WebTabItem> list) {
        if (context == null || list == null) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        for (WebTabAdapter.WebTabItem item : list) {
            // Null items and ids of 0 or below are skipped; for any other id, every row with that
            // id is deleted.
            if (item != null && item.id > 0) {
                db.delete(DB_TABLE, "_uid=?", new String[]{Long.toString(item.id)});
            }
        }
    }

    /** The stored picture of the tab with this row id, or null. */
    public static Bitmap getThumb(Context context, long id) {
        if (context == null || id <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        Cursor cursor = getInstance(context).getWritableDatabase().query(DB_TABLE, new String[]{"_thumb"},
                "_uid=?", new String[]{Long.toString(id)}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                byte[] bytes = cursor.getBlob(0);
                // A null or empty blob gives null without decoding, and bytes that BitmapFactory
                // cannot decode also come back as null.
                if (bytes != null && bytes.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
            // The cursor is closed here whether or not a row was found.
            cursor.close();
        }
        return bitmap;
    }
}
