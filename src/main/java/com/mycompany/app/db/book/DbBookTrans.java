/*
 * Keeps the sites translated without asking as rows of the DbBookPath table, and mirrors every
 * change in the path list of DataBookTrans. getInstance makes one helper on the application
 * context. setPath writes the table first and then rebuilds the memory list, so afterwards both
 * hold the path once when add is true and not at all when false.
 */
package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.main.MainItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The sites translated without asking.
 */
public class DbBookTrans extends DbBookPath {
    private static DbBookTrans instance;

    private DbBookTrans(Context context) {
        super(context, "DbBookTrans");
    }

    public static synchronized DbBookTrans getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookTrans(context.getApplicationContext());
        }
        return instance;
    }

    public static MainItem.ChildItem insertItem(Context context, String path) {
        return insertPath(getInstance(context), path);
    }

    /**
     * Adds a site to the ones translated when they open, or takes it off; the memory copy
     * (DataBookTrans) follows.
     */
    public static void setPath(Context context, String path, boolean add) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            DbBookTrans db = getInstance(context);
            SQLiteDatabase data = db.getWritableDatabase();
            // Deleting first keeps one row per path, so a second add of the same site replaces its
            // row instead of doubling it.
            data.delete(db.table, "_path=?", new String[]{path});
            if (add) {
                ContentValues values = new ContentValues();
                values.put("_path", path);
                data.insert(db.table, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the database write threw, so the memory list can then hold a path
        // that the table lacks.
        DataBookTrans trans = DataBookTrans.getInstance();
        List<String> paths = trans.paths == null ? new ArrayList<>() : new ArrayList<>(trans.paths);
        // Removing and then adding moves an existing path to the end: [a, b] with add a gives [b,
        // a].
        paths.remove(path);
        if (add) {
            paths.add(path);
        }
        trans.paths = paths;
    }
}
