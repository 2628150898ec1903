package com.mycompany.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small helpers over SQLiteDatabase that the app's tables share.
 */
public class DbUtil {
    /**
     * All rows of table that match selection, with the given columns and order; null on error.
     */
    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs, String orderBy) {
        if (db == null) {
            return null;
        }
        try {
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
