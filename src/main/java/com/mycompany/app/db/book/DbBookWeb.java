package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks: pages (_path, _title) and folders (_isdir 1, named by _title) in a folder _dir
 * ("/" the top, "/a/b" below it); normal and secret ones apart (_secret). _rsv4 is a row's place in
 * its folder (the drag list's order): a new row goes last (its time), a folder made from the list
 * first. A page's icon is kept in the site icon files (MainUtil.saveIcon).
 */
public class DbBookWeb extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookWeb_table";
    private static DbBookWeb mInstance;

    private DbBookWeb(Context context) {
        super(context, "DbBookWeb.db", null, 1);
    }

    public static synchronized DbBookWeb getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbBookWeb(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _secret INTEGER, _isdir INTEGER,"
                + " _dir TEXT, _path TEXT, _title TEXT, _time INTEGER, _rsv4 INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    public static String secretArg() {
        return PrefSync.secretMode ? "1" : "0";
    }

    /** A folder as stored: "/" for the top, else without a trailing slash. */
    public static String getDir(String dir) {
        String path = MainUtil.normalizePath(dir);
        return TextUtils.isEmpty(path) ? "/" : path;
    }

    /**
     * Makes the folder title in dir and returns it as a list row; front puts it ahead of the
     * folder's other rows. Null when nothing was written.
     */
    public static MainItem.ChildItem addDir(Context context, String dir, String title, boolean front) {
        long id = insertDir(context, dir, title, front);
        if (id <= 0) {
            return null;
        }
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.id = id;
        item.isDir = true;
        item.dir = getDir(dir);
        item.title = title;
        item.path = item.dir.equals("/") ? "/" + title : item.dir + "/" + title;
        return item;
    }

    public static long insertDir(Context context, String dir, String title, boolean front) {
        if (context == null || TextUtils.isEmpty(title)) {
            return 0;
        }
        long time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_secret", PrefSync.secretMode ? 1 : 0);
        values.put("_isdir", 1);
        values.put("_dir", getDir(dir));
        values.put("_title", title);
        values.put("_time", time);
        values.put("_rsv4", front ? -time : time);
        return DbUtil.insert(getInstance(context).getWritableDatabase(), DB_TABLE, values);
    }

    /** Whether dir holds a folder named title (in the current mode). */
    public static boolean hasDir(Context context, String dir, String title) {
        if (context == null || TextUtils.isEmpty(title)) {
            return false;
        }
        return DbUtil.checkRow(getInstance(context).getWritableDatabase(), DB_TABLE, new String[]{"_id"},
                "_secret=? AND _isdir=1 AND _dir=? AND _title=?", new String[]{secretArg(), getDir(dir), title}) == 1;
    }

    /** Saves the page path in dir; its icon goes to the site icon files. Returns the row id. */
    public static long insertItem(Context context, String dir, String path, String title, Bitmap icon) {
        if (context == null || TextUtils.isEmpty(path)) {
            return 0;
        }
        saveIcon(path, icon);
        long time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_secret", PrefSync.secretMode ? 1 : 0);
        values.put("_isdir", 0);
        values.put("_dir", getDir(dir));
        values.put("_path", path);
        values.put("_title", title);
        values.put("_time", time);
        values.put("_rsv4", time);
        return DbUtil.insert(getInstance(context).getWritableDatabase(), DB_TABLE, values);
    }

    /** The saved page path takes this folder, title and icon (an import's replace). */
    public static void updateItem(Context context, String dir, String path, String title, Bitmap icon) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        saveIcon(path, icon);
        long time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_dir", getDir(dir));
        values.put("_title", title);
        values.put("_time", time);
        values.put("_rsv4", time);
        DbUtil.update(getInstance(context).getWritableDatabase(), DB_TABLE, values,
                "_secret=? AND _isdir=0 AND _path=?", new String[]{secretArg(), path});
    }

    public static void updateItem(Context context, long id, ContentValues values) {
        if (context != null && id > 0) {
            DbUtil.updateRow(getInstance(context).getWritableDatabase(), DB_TABLE, values, id);
        }
    }

    public static void deleteItem(long id, Context context) {
        if (context != null && id > 0) {
            DbUtil.deleteById(getInstance(context).getWritableDatabase(), DB_TABLE, id);
        }
    }

    /** The row of the saved page url in the current mode, 0 for none. */
    public static long getBookId(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return 0;
        }
        long id = 0;
        try (Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE, new String[]{"_id"},
                "_secret=? AND _isdir=0 AND _path=?", new String[]{secretArg(), url}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The rows of folder dir in their order (all folders' pages with dir null, for a search), as
     * list rows: a folder's path is its own place ("/a/b"), a page's its address.
     */
    public static List<MainItem.ChildItem> getList(Context context, String dir) {
        List<MainItem.ChildItem> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        String where = dir == null ? "_secret=? AND _isdir=0" : "_secret=? AND _dir=?";
        String[] args = dir == null ? new String[]{secretArg()} : new String[]{secretArg(), getDir(dir)};
        try (Cursor cursor = getInstance(context).getWritableDatabase().query(DB_TABLE, null, where, args,
                null, null, "_rsv4, _id")) {
            while (cursor.moveToNext()) {
                MainItem.ChildItem item = new MainItem.ChildItem();
                item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                item.isDir = cursor.getInt(cursor.getColumnIndexOrThrow("_isdir")) == 1;
                item.dir = cursor.getString(cursor.getColumnIndexOrThrow("_dir"));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow("_title"));
                item.time = cursor.getLong(cursor.getColumnIndexOrThrow("_time"));
                item.listType = 17;
                item.iconColor = 0xFFF2F2F2;
                if (item.isDir) {
                    item.path = "/".equals(item.dir) ? "/" + item.title : item.dir + "/" + item.title;
                    item.iconRes = R.drawable.outline_folder_24;
                } else {
                    item.path = cursor.getString(cursor.getColumnIndexOrThrow("_path"));
                    item.url = item.path;
                    item.iconRes = R.drawable.outline_public_black_24;
                    item.fileType = 11;
                    item.thumbPath = item.path;
                }
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Every folder's place ("/" the top first), in the current mode. */
    public static List<String> getDirs(Context context) {
        List<String> list = new ArrayList<>();
        list.add("/");
        if (context == null) {
            return list;
        }
        try (Cursor cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE,
                new String[]{"_dir", "_title"}, "_secret=? AND _isdir=1", new String[]{secretArg()}, "_dir, _title")) {
            while (cursor != null && cursor.moveToNext()) {
                String dir = cursor.getString(0);
                list.add("/".equals(dir) ? "/" + cursor.getString(1) : dir + "/" + cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The rows take the places of the list (a drag list's new order). */
    public static void setOrder(Context context, List<MainItem.ChildItem> list) {
        if (context != null) {
            DbUtil.setOrder(getInstance(context).getWritableDatabase(), DB_TABLE, "_rsv4", list);
        }
    }

    public static void saveIcon(String path, Bitmap icon) {
        if (MainUtil.isValidBitmap(icon)) {
            MainUtil.saveIcon(MainUtil.getIconName(path), icon);
        }
    }
}
