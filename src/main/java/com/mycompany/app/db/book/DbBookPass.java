package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;

import java.io.ByteArrayOutputStream;

/**
 * Saved logins: one row a site (its path), user and password, with the site icon and the page
 * url; rows saved in secret mode carry _secret 1 and are listed apart from the others.
 */
public class DbBookPass extends SQLiteOpenHelper {
    public static final String DB_TABLE = "DbBookPass_table";
    public static volatile DbBookPass mInstance;

    public DbBookPass(Context context) {
        super(context, "DbBookPass.db", null, 1);
    }

    public static DbBookPass getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DbBookPass.class) {
                if (mInstance == null) {
                    mInstance = new DbBookPass(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY, _path TEXT, _icon BLOB, "
                + "_user_val TEXT, _pass_val TEXT, _secret INTEGER, _rsv1 TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /** The icon stored with the first row of path in the current mode, or null. */
    public static Bitmap getIcon(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        Bitmap bitmap = null;
        Cursor cursor = null;
        try {
            cursor = DbUtil.query(getInstance(context).getWritableDatabase(), DB_TABLE, new String[]{"_icon"},
                    "_secret=? AND _path=?", new String[]{PrefSync.secretMode ? "1" : "0", path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(0);
                if (blob != null && blob.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return bitmap;
    }

    /** Adds a login in the current mode; returns its row id, or 0 when nothing was written. */
    public static long insertItem(Context context, String path, Bitmap icon, String user, String pass,
                                  String url) {
        if (context == null) {
            return 0;
        }
        ContentValues values = getValues(icon, user, pass, url);
        values.put("_path", path);
        values.put("_secret", PrefSync.secretMode ? 1 : 0);
        long id = getInstance(context).getWritableDatabase().insert(DB_TABLE, null, values);
        return id < 0 ? 0 : id;
    }

    /** Rewrites the login of path and user in the current mode with the given values. */
    public static void updatePass(Context context, String path, Bitmap icon, String user, String pass,
                                  String url) {
        if (context == null) {
            return;
        }
        getInstance(context).getWritableDatabase().update(DB_TABLE, getValues(icon, user, pass, url),
                "_secret=? AND _path=? AND _user_val=?", new String[]{PrefSync.secretMode ? "1" : "0", path, user});
    }

    public static ContentValues getValues(Bitmap icon, String user, String pass, String url) {
        ContentValues values = new ContentValues();
        if (MainUtil.isValidBitmap(icon)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("_icon", out.toByteArray());
        }
        values.put("_user_val", user);
        values.put("_pass_val", pass);
        values.put("_rsv1", url);
        return values;
    }
}
