package com.mycompany.app.db.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.main.MainUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the video player keeps per video: the subtitle file with its track and sync offset, and
 * the external audio track with its delay. Rows are keyed by the video's path.
 */
public class DbBookSub extends SQLiteOpenHelper {
    private static final String DB_NAME = "DbBookSub.db";
    private static final int DB_VERSION = 1;
    private static final String DB_TABLE = "DbBookSub_table";
    private static final String C_INC = "_id";
    private static final String C_PATH = "_path";
    private static final String C_SUB = "_sub";
    private static final String C_SYNC = "_sync";
    private static final String C_LANG = "_lang";
    private static final String C_TIME = "_time";
    private static final String C_RSV1 = "_rsv1";
    private static final String C_RSV2 = "_rsv2";
    private static final String C_RSV3 = "_rsv3";
    private static final String C_RSV4 = "_rsv4";
    private static final String C_RSV5 = "_rsv5";
    private static final String C_RSV6 = "_rsv6";
    public static volatile DbBookSub mInstance;
    /**
     * Writes run one after another, in the order they were asked for.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    /**
     * The settings of one video as VideoActivity reads them back.
     */
    public static class DbSubItem {
        public String subPath;
        public int subSync;
        public int subLang;
        public String audioUrl;
        public int audioDelay;
    }

    public DbBookSub(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DbBookSub getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DbBookSub.class) {
                if (mInstance == null) {
                    mInstance = new DbBookSub(MainUtil.getAppContext(context));
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_TABLE + " (" + C_INC + " INTEGER PRIMARY KEY, " + C_PATH
                + " TEXT, " + C_SUB + " TEXT, " + C_SYNC + " INTEGER, " + C_LANG + " INTEGER, "
                + C_TIME + " INTEGER, " + C_RSV1 + " TEXT, " + C_RSV2 + " TEXT, " + C_RSV3 + " TEXT, "
                + C_RSV4 + " INTEGER, " + C_RSV5 + " INTEGER, " + C_RSV6 + " INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * Keeps the external audio track audioUrl and its delay in ms for the video at path.
     */
    public static void setAudio(int delay, Context context, String path, String audioUrl) {
        ContentValues values = new ContentValues();
        values.put(C_RSV1, audioUrl);
        values.put(C_RSV4, delay);
        save(context, path, values);
    }

    /**
     * Keeps the subtitle file subPath, its track lang and its sync offset in ms for the video at
     * path.
     */
    public static void setSubtitle(int sync, int lang, Context context, String path, String subPath) {
        ContentValues values = new ContentValues();
        values.put(C_SUB, subPath);
        values.put(C_SYNC, sync);
        values.put(C_LANG, lang);
        save(context, path, values);
    }

    /**
     * Updates the row of path, or inserts one, off the calling thread.
     */
    private static void save(Context context, String path, ContentValues values) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        final Context appContext = MainUtil.getAppContext(context);
        values.put(C_TIME, System.currentTimeMillis());
        WRITER.execute(() -> {
            SQLiteDatabase db = getInstance(appContext).getWritableDatabase();
            boolean exists = false;
            try (Cursor cursor = DbUtil.query(db, DB_TABLE, new String[] {C_INC}, C_PATH + "=?",
                    new String[] {path}, null)) {
                exists = cursor != null && cursor.moveToFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exists) {
                DbUtil.update(db, DB_TABLE, values, C_PATH + "=?", new String[] {path});
            } else {
                values.put(C_PATH, path);
                DbUtil.insert(db, DB_TABLE, values);
            }
        });
    }
}
