package com.mycompany.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small helpers over SQLiteDatabase that the app's tables share.
 */
public class DbUtil {
    /**
     * Whether a row matches selection: 1 one does, 2 none does, 0 the table could not be read.
     */
    public static int checkRow(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs) {
        Cursor cursor = query(db, table, columns, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        int state = cursor.moveToFirst() ? 1 : 2;
        cursor.close();
        return state;
    }

    /** Adds a row; its id, or -1 on error. */
    public static long insert(SQLiteDatabase db, String table, ContentValues values) {
        if (db == null) {
            return -1;
        }
        try {
            return db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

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

    /** Rewrites the rows that match selection; how many, 0 on error. */
    public static int update(SQLiteDatabase db, String table, ContentValues values, String selection,
                             String[] selectionArgs) {
        if (db == null) {
            return 0;
        }
        try {
            return db.update(table, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
