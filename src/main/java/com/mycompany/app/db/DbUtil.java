package com.mycompany.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mycompany.app.main.MainItem;

import java.util.List;

/**
 * Small helpers over SQLiteDatabase that the app's tables share.
 */
public class DbUtil {
    public static int delete(SQLiteDatabase db, String table, String where, String[] args) {
        if (db == null) {
            return 0;
        }
        return db.delete(table, where, args);
    }

    public static int deleteById(SQLiteDatabase db, String table, long id) {
        return delete(db, table, "_id=?", new String[]{Long.toString(id)});
    }

    public static long insert(SQLiteDatabase db, String table, ContentValues values) {
        return db.insert(table, null, values);
    }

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

    /**
     * Whether the row of id is there: 1 it is, 2 it is not (or id is not one), 0 the table could not
     * be read.
     */
    public static int checkRow(SQLiteDatabase db, String table, long id) {
        if (id <= 0) {
            return db == null ? 0 : 2;
        }
        return checkRow(db, table, new String[]{"_id"}, "_id=?", new String[]{Long.toString(id)});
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

    /** The row of id, with the given columns (null for all); null on error. */
    public static Cursor queryRow(SQLiteDatabase db, String table, String[] columns, long id) {
        return query(db, table, columns, "_id=?", new String[]{Long.toString(id)}, null);
    }

    /** The rows' new order (a drag list's): each row's column gets its place in list. */
    public static void setOrder(SQLiteDatabase db, String table, String column, List<MainItem.ChildItem> list) {
        if (db == null || list == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(column, i);
                updateRow(db, table, values, list.get(i).id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public static int updateRow(SQLiteDatabase db, String table, ContentValues values, long id) {
        if (db == null) {
            return 0;
        }
        return db.update(table, values, "_id=?", new String[]{Long.toString(id)});
    }
}
