/*
 * Keeps the subscribed filter lists in one SQLite table and writes the user's own rules out to a
 * file for WebClean. Each insert goes through insertRow, which first deletes any row with the same
 * path, so each path keeps at most one row. appendFilter queues a known list for download (_use
 * 1). insertItem and getFilterUserItem record a list that is already in use (_use 0).
 * copyUserFilterFile reads the DbBookUser rules, rewrites the user filter file and then asks
 * WebClean to update its list. getFilterUserItem calls copyUserFilterFile itself every time it
 * runs.
 */
package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.dialog.DialogSetFilter;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebClean;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The filter lists subscribed to: address (_path), name (_title) and state (_use: 0 downloaded and
 * in use, 1 added but not downloaded yet, which MainFilterSvc fetches).
 */
public class DbBookFilter extends SQLiteOpenHelper {
    /**
     * Built lazily by getInstance under the class lock and kept for the life of the process.
     */
    private static DbBookFilter instance;

    private DbBookFilter(Context context) {
        super(context, "DbBookFilter.db", null, 1);
    }

    public static synchronized DbBookFilter getInstance(Context context) {
        if (instance == null) {
            instance = new DbBookFilter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Adds list index of DialogSetFilter.FILTER_LIST to be downloaded, and its index to builder
     * ("0/44"), which is made when null.
     */
    public static StringBuilder appendFilter(Context context, StringBuilder builder, int index) {
        // An out-of-range index changes nothing and returns builder as given, which may be null.
        if (index < 0 || index >= DialogSetFilter.FILTER_LIST.length) {
            return builder;
        }
        // Passes entry [1] as the list's address and entry [0] as its name.
        insertFilter(context, DialogSetFilter.FILTER_LIST[index][1], DialogSetFilter.FILTER_LIST[index][0]);
        // For example, the first call with index 0 and a null builder gives "0"; a later call with
        // index 44 on that builder gives "0/44".
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            builder.append("/");
        }
        return builder.append(index);
    }

    /** Writes the user's own rules (DbBookUser, one a line) into the user filter's file. */
    public static void copyUserFilterFile(Context context) {
        if (context == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Rules are read in _id order, so the file keeps the order in which they were added. A
        // null cursor just ends the loop.
        try (Cursor cursor = DbUtil.query(DbBookUser.getInstance(context).getWritableDatabase(), "DbBookUser_table",
                new String[]{"_path"}, null, null, "_id")) {
            while (cursor != null && cursor.moveToNext()) {
                String rule = cursor.getString(0);
                // Empty or null rules are skipped, so the file has no blank lines.
                if (!TextUtils.isEmpty(rule)) {
                    builder.append(rule).append('\n');
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the read above failed, in which case the file gets whatever rules were
        // gathered before the failure. An empty builder empties the file.
        String file = MainUtil.getFilterPath(context, ListTask.USER_FILTER_PATH);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the writer is closed, so the rules are fully written to the file before the
        // list is updated.
        WebClean.getInstance().updateList(context, true, false);
    }

    /**
     * The user filter's list (path) as an item: its row is added, in use, when missing, and its
     * file is written anew.
     */
    public static MainItem.ChildItem getFilterUserItem(Context context, String path, String title) {
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.path = path;
        item.title = title;
        // Looks up an existing row by the exact path; when several match, the first returned is
        // used.
        try (Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), "DbBookFilter_table",
                new String[]{"_id"}, "_path=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                item.id = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero means no row was found or the lookup failed; either way a row in use (_use 0) is
        // added.
        if (item.id <= 0) {
            item.id = insertRow(context, path, title, 0);
        }
        // Rewrites the file on every call, even when the row already existed.
        copyUserFilterFile(context);
        return item;
    }

    /**
     * Adds a list to be downloaded (_use 1).
     */
    public static void insertFilter(Context context, String url, String title) {
        insertRow(context, url, title, 1);
    }

    /**
     * Adds a downloaded list (_use 0) and returns its item.
     */
    public static MainItem.ChildItem insertItem(Context context, String url, String title) {
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.id = insertRow(context, url, title, 0);
        item.path = url;
        item.title = title;
        return item;
    }

    /**
     * Deleting by path before inserting keeps one row per address. Adding a list again replaces
     * its row, which resets _use and gives it a new id.
     */
    private static long insertRow(Context context, String url, String title, int use) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        DbUtil.delete(db, "DbBookFilter_table", "_path=?", new String[]{url});
        ContentValues values = new ContentValues();
        values.put("_path", url);
        values.put("_title", title);
        values.put("_use", use);
        return DbUtil.insert(db, "DbBookFilter_table", values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DbBookFilter_table (_id INTEGER PRIMARY KEY, _path TEXT, _title TEXT, _use INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DbBookFilter_table");
        onCreate(db);
    }
}
