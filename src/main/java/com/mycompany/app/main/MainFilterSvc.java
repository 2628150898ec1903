/*
 * Starts its own thread from the constructor, reads the _path of each DbBookFilter_table row whose
 * _use is 1 into a list, and then downloads those paths one at a time through MainFilterDown. Each
 * row whose download returns true gets _use set to 0. Setting listener to null stops the loop
 * before the next path, and it also flags any download in progress as cancelled. The changed flag
 * is posted to the main looper.
 */
package com.mycompany.app.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.dialog.DialogSetDesk;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads, in the background, the filter lists added but not downloaded yet (DbBookFilter _use
 * 1, such as the defaults seeded on first run), marks each one fetched as in use, and then tells
 * the listener (on the main thread) whether any was.
 */
public class MainFilterSvc extends Thread {
    public final Context context;
    public DialogSetDesk.SetDeskListener listener;

    public MainFilterSvc(Context context, DialogSetDesk.SetDeskListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Both fields are assigned before start, so run sees them set.
        start();
    }

    @Override
    public void run() {
        SQLiteDatabase db = DbBookFilter.getInstance(context).getWritableDatabase();
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = DbUtil.query(db, "DbBookFilter_table", new String[]{"_path"}, "_use=?",
                new String[]{"1"}, null)) {
            // A null cursor leaves paths empty, so nothing is downloaded and the listener hears
            // false.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean changed = false;
        for (String path : paths) {
            if (listener == null) {
                break;
            }
            // The download polls this check, so clearing listener ends it early.
            if (new MainFilterDown(() -> listener == null).startDown(context, path)) {
                ContentValues values = new ContentValues();
                values.put("_use", 0);
                DbUtil.update(db, "DbBookFilter_table", values, "_path=?", new String[]{path});
                changed = true;
            }
        }
        // The lambda needs an effectively final copy of changed.
        final boolean result = changed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onChanged(result);
            }
        });
    }
}
