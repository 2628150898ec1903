package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefZtwo;

/**
 * The recent list the address bar suggests from: what was typed (_type 0) and the pages visited
 * (_type 1), newest first by _time. An address is kept once per type; rows of secret mode are
 * marked (_secret).
 */
public class DbBookRecent extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookRecent_table";
    /** Rows kept per type when the list is trimmed. */
    public static final int MAX_ITEMS = 100;
    private static DbBookRecent instance;

    private DbBookRecent(Context context) {
        super(context, "DbBookRecent.db", null, 2);
    }

    public static synchronized DbBookRecent getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookRecent(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _path TEXT, _title TEXT, _type INTEGER, _time INTEGER, _secret INTEGER DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * Puts the address at the top of its list.
     */
    public static void addItem(Context context, String path, String title, boolean visited) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        String type = visited ? "1" : "0";
        db.delete(DB_TABLE, "_path=? AND _type=?", new String[]{path, type});
        ContentValues values = new ContentValues();
        values.put("_path", path);
        // typed text is its own title
        values.put("_title", title == null && !visited ? path : title);
        values.put("_type", visited ? 1 : 0);
        values.put("_time", System.currentTimeMillis());
        values.put("_secret", PrefSync.secretMode ? 1 : 0);
        db.insert(DB_TABLE, null, values);
    }

    public static void clearAll(Context context) {
        if (context == null) {
            return;
        }
        getInstance(context).getWritableDatabase().delete(DB_TABLE, null, null);
    }

    /**
     * Empties the list of secret mode or the normal one.
     */
    public static void deleteAll(Context context, boolean secret) {
        if (context == null) {
            return;
        }
        getInstance(context).getWritableDatabase().delete(DB_TABLE, "_secret=?", new String[]{secret ? "1" : "0"});
    }

    /** The recent list is kept (PrefZtwo.recentMode not 0). */
    public static boolean isEnabled() {
        return PrefZtwo.recentMode != 0;
    }

    /**
     * Empties the visited pages or the typed addresses.
     */
    public static void clearRecent(Context context, boolean visited) {
        if (context == null) {
            return;
        }
        getInstance(context).getWritableDatabase().delete(DB_TABLE, "_type=?",
                new String[]{visited ? "1" : "0"});
    }

    /**
     * Drops all but the newest MAX_ITEMS of the visited pages or the typed addresses.
     */
    public static void trimRecent(Context context, boolean visited) {
        if (context == null) {
            return;
        }
        String type = visited ? "1" : "0";
        getInstance(context).getWritableDatabase().delete(DB_TABLE,
                "_type=? AND _id NOT IN (SELECT _id FROM " + DB_TABLE + " WHERE _type=? ORDER BY _time DESC LIMIT ?)",
                new String[]{type, type, String.valueOf(MAX_ITEMS)});
    }
}
