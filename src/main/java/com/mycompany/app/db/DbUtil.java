package com.mycompany.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small helpers over SQLiteDatabase shared by the Db* stores; rows are addressed by their "_id".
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

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] args, String order) {
        if (db == null) {
            return null;
        }
        return db.query(table, columns, selection, args, null, null, order);
    }

    public static int updateRow(SQLiteDatabase db, String table, ContentValues values, long id) {
        if (db == null) {
            return 0;
        }
        return db.update(table, values, "_id=?", new String[]{Long.toString(id)});
    }
}
