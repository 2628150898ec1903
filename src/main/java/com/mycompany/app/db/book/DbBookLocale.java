/*
 * Stores lists of language names, one set per locale string, with each name in its own row tagged
 * with its position. setLangNames replaces a locale's whole set inside one transaction.
 * getLangNames reads the set back in _index order and rebuilds it as a list, so the two methods
 * round-trip a list for each locale.
 */
package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the news editions' languages in an app language (_locale), by their index in the
 * edition list (_index), as MainTransLocale made them.
 */
public class DbBookLocale extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookLocale_table";
    private static DbBookLocale mInstance;

    private DbBookLocale(Context context) {
        super(context, "DbBookLocale.db", null, 1);
    }

    public static synchronized DbBookLocale getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbBookLocale(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _locale TEXT, _index INTEGER, _name TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /** The names kept for locale, by index (null when none are kept). */
    public static List<String> getLangNames(Context context, String locale) {
        if (context == null || TextUtils.isEmpty(locale)) {
            return null;
        }
        // Sorted by _index so the names come back in list order, and so the gap filling below can
        // rely on the indexes rising.
        Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                new String[]{"_index", "_name"}, "_locale=?", new String[]{locale}, "_index");
        // A null cursor gives null, the same as a locale with no rows.
        if (cursor == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            int index = cursor.getInt(0);
            // Pads missing positions with null so each name lands at its own index. For example,
            // rows at index 0 "English" and 2 "French" give [English, null, French].
            while (names.size() < index) {
                names.add(null);
            }
            names.add(cursor.getString(1));
        }
        cursor.close();
        // An empty result becomes null, so callers test only for null.
        return names.isEmpty() ? null : names;
    }

    /** Keeps names for locale in place of the ones kept before. */
    public static void setLangNames(Context context, String locale, List<String> names) {
        if (context == null || TextUtils.isEmpty(locale) || names == null) {
            return;
        }
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        // Runs the delete and the inserts together: if anything throws before
        // setTransactionSuccessful, endTransaction rolls everything back and the old names stay.
        db.beginTransaction();
        try {
            db.delete(DB_TABLE, "_locale=?", new String[]{locale});
            // The list position becomes _index, so getLangNames rebuilds the same list; null
            // entries are stored as NULL names.
            for (int i = 0; i < names.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("_locale", locale);
                values.put("_index", i);
                values.put("_name", names.get(i));
                db.insert(DB_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
