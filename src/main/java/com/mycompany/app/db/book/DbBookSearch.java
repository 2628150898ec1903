package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The user's own search engines (list type 32): a name (_title), the search address the words are
 * appended to (_path), the colour of its icon (_icon) and its place in the list (_order).
 */
public class DbBookSearch extends SQLiteOpenHelper {
    public static DbBookSearch instance;
    /** The colour (MainConst.ICON_TYPES index) the next new engine gets. */
    public static int iconIndex;

    private DbBookSearch(Context context) {
        super(context, "DbBookSearch.db", null, 1);
    }

    public static synchronized DbBookSearch getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookSearch(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbBookSearch_table (_id INTEGER PRIMARY KEY, _title TEXT, _path TEXT, _icon INTEGER, _order INTEGER);");
    }

    /** The engines' new order: ids in the order they are listed. */
    public static void setOrder(Context context, List<Long> ids) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < ids.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("_order", i);
                db.update("DbBookSearch_table", values, "_id=?", new String[]{Long.toString(ids.get(i))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbBookSearch_table");
        onCreate(db);
    }
}
