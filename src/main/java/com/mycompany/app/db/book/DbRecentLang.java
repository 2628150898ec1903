package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * Languages picked lately, newest first by _time; _type keeps the lists apart (1 the second
 * translation language, 2 the first).
 */
public class DbRecentLang extends SQLiteOpenHelper {
    private static final String DB_TABLE = "DbRecentLang_table";
    /** How many recent languages a picker shows (-1 all, 0 none). */
    public static final int MAX_COUNT = 5;
    private static DbRecentLang mInstance;

    private DbRecentLang(Context context) {
        super(context, "DbRecentLang.db", null, 1);
    }

    public static synchronized DbRecentLang getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbRecentLang(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Empties the type's list.
     */
    public static void deleteLangs(Context context, int type) {
        if (context == null) {
            return;
        }
        try {
            getInstance(context).getWritableDatabase().delete(DB_TABLE, "_type=?", new String[]{Integer.toString(type)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getMaxCount(int type) {
        return MAX_COUNT;
    }

    /**
     * Puts lang at the top of the type's list: its older row goes, a new one is written.
     */
    public static void addLang(Context context, int type, String lang) {
        if (context == null || TextUtils.isEmpty(lang)) {
            return;
        }
        try {
            SQLiteDatabase db = getInstance(context).getWritableDatabase();
            String[] args = {Integer.toString(type), lang};
            db.delete(DB_TABLE, "_type=? AND _lang=?", args);
            ContentValues values = new ContentValues();
            values.put("_type", type);
            values.put("_lang", lang);
            values.put("_time", System.currentTimeMillis());
            db.insert(DB_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE
                + " (_id INTEGER PRIMARY KEY, _type INTEGER, _lang TEXT, _time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }
}
