package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * Site permissions the user answered: per site (_path), a bit mask of what is allowed and one of
 * what is blocked (0x2 camera, 0x4 microphone, 0x8 location).
 */
public class DbBookPms extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookPms_table";
    private static DbBookPms instance;

    private DbBookPms(Context context) {
        super(context, "DbBookPms.db", null, 1);
    }

    public static synchronized DbBookPms getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookPms(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _path TEXT, _allow INTEGER, _block INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * Keeps the site's masks; a site with nothing allowed or blocked has no row.
     */
    public static void savePms(Context context, int allow, int block, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        db.delete(DB_TABLE, "_path=?", new String[]{path});
        if (allow == 0 && block == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_path", path);
        values.put("_allow", allow);
        values.put("_block", block);
        db.insert(DB_TABLE, null, values);
    }
}
