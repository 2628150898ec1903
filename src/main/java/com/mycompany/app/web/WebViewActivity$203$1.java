/*
 * Finishes a page save on a background thread: it takes the pending URL, name, icon and archive
 * path from the activity and moves the archive into the page folder. It then records the file in
 * the saved-page table together with an icon. The pending fields are cleared first, so a later
 * save starts fresh. Unless the path is empty, mSaveItem is then set to the saved item or null,
 * and a runnable is posted to report the result on the UI thread.
 */
package com.mycompany.app.web;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookIcon;
import com.mycompany.app.db.book.DbBookPage;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSync;

import java.io.ByteArrayOutputStream;
import java.io.File;

class WebViewActivity$203$1 extends Thread
{
    public final WebViewActivity$203 parent;

    public WebViewActivity$203$1(WebViewActivity$203 callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        WebViewActivity activity = parent.activity;
        String url = activity.mSaveUrl;
        String name = activity.mSaveName;
        Bitmap icon = activity.mSaveIcon;
        String path = activity.mSavePath;
        MainUri.UriItem item = null;
        activity.mSaveUrl = null;
        activity.mSaveName = null;
        activity.mSaveIcon = null;
        activity.mSavePath = null;
        // An empty path returns at once, before mSaveItem is set and before the result runnable is
        // posted.
        if(TextUtils.isEmpty(path))
            return;
        long length = (new File(path)).length();
        // A length of 0, which File also reports for a missing file, keeps nothing: mSaveItem ends
        // up null and the failure snackbar follows.
        if(length > 0L)
        {
            // createFile makes the destination entry under the chosen name in the page folder.
            // removeUri is then given the cache path and the new path.
            MainUri.UriItem saved = MainUri.createFile(activity.context, PrefPath.mPageDir, null, name);
            // The database step runs and the item counts as saved only when both createFile and
            // removeUri succeed.
            if(saved != null && MainUri.removeUri(activity.context, path, saved.path, true, true))
            {
                saved.size = length;
                Context context = activity.context;
                if(context != null && !TextUtils.isEmpty(saved.path))
                {
                    // When the favicon is missing or invalid, an icon name is derived from the URL
                    // and looked up first with MainUtil.loadIcon, then from DbBookIcon.
                    if(!MainUtil.isValidBitmap(icon) && !TextUtils.isEmpty(url))
                    {
                        String key = MainUtil.getIconName(url);
                        icon = MainUtil.loadIcon(context, key);
                        if(!MainUtil.isValidBitmap(icon))
                            icon = DbBookIcon.getIcon(context, key);
                    }
                    long time = System.currentTimeMillis();
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("_dir", saved.dir);
                    contentvalues.put("_dname", saved.dirName);
                    contentvalues.put("_path", saved.path);
                    contentvalues.put("_name", saved.title);
                    contentvalues.put("_time", Long.valueOf(time));
                    contentvalues.put("_size", Long.valueOf(saved.size));
                    contentvalues.put("_url", url);
                    // Only the icon column is read, to learn whether an existing row already holds
                    // an icon.
                    String columns[] = {
                        "_icon"
                    };
                    // Rows match on both secret flag and path, with the first argument 1 in secret
                    // mode and 0 otherwise, so a secret save never matches a normal row for the
                    // same path.
                    String selectionArgs[] = {
                        "0", saved.path
                    };
                    if(PrefSync.mIsSecret)
                        selectionArgs[0] = "1";
                    // 0: query failed, 1: row exists, 2: no row yet
                    int state = 0;
                    // hasIcon becomes true only when a valid new icon exists and the stored blob
                    // is non-empty; the stored icon is then kept rather than overwritten.
                    boolean hasIcon = false;
                    Cursor cursor = null;
                    try
                    {
                        cursor = DbUtil.query(DbBookPage.getInstance(context).getWritableDatabase(), "DbBookPage_table", columns, "_secret=? AND _path=?", selectionArgs, null);
                        // A null cursor or an empty result counts as no row (state 2), so only an
                        // exception leaves state at 0.
                        if(cursor != null && cursor.moveToFirst())
                        {
                            state = 1;
                            if(MainUtil.isValidBitmap(icon))
                            {
                                byte[] blob = cursor.getBlob(cursor.getColumnIndex("_icon"));
                                if(blob != null && blob.length > 0)
                                    hasIcon = true;
                            }
                        } else
                        {
                            state = 2;
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The cursor is closed outside the try block, so it is released even when
                    // reading the blob throws.
                    if(cursor != null)
                        cursor.close();
                    // State 0 means the query failed, and then nothing is written at all.
                    if(state != 0)
                    {
                        if(!hasIcon && MainUtil.isValidBitmap(icon))
                        {
                            try
                            {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // The icon is stored as PNG bytes; PNG ignores the quality value.
                                // If compression throws, the row is written without an icon.
                                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                contentvalues.put("_icon", stream.toByteArray());
                                stream.close();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        if(state == 1)
                        {
                            // An existing row is updated in place with the new directory, path,
                            // name, time, size and URL, and it keeps its secret flag.
                            DbUtil.update(DbBookPage.getInstance(context).getWritableDatabase(), "DbBookPage_table", contentvalues, "_secret=? AND _path=?", selectionArgs);
                        } else
                        {
                            // Only a new row needs _secret set, because an update already matches
                            // on it.
                            contentvalues.put("_secret", Integer.valueOf(PrefSync.mIsSecret ? 1 : 0));
                            DbUtil.insert(DbBookPage.getInstance(context).getWritableDatabase(), "DbBookPage_table", contentvalues);
                        }
                    }
                }
                // item is set even when the database step was skipped for a null context or empty
                // path, because the file itself was moved.
                item = saved;
            }
        }
        activity.mSaveItem = item;
        Handler handler = activity.handler;
        // Without a handler, the result stays in mSaveItem and no message is shown.
        if(handler == null)
        {
            return;
        } else
        {
            handler.post(new WebViewActivity$203$1$1(this));
            return;
        }
    }
}
