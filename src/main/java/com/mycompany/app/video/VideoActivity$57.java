/*
 * Runs off the main thread to restore the settings saved for the current video. It reads the first
 * DbBookSub_table row whose _path equals the video path. A saved subtitle path restores path, sync
 * and track, and starts a new SubTask. A saved audio URL independently loads it into VideoAudio
 * with its saved delay. If audio notification is enabled, it posts to the UI thread to mark the
 * audio button.
 */
package com.mycompany.app.video;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookSub;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.view.MyButtonImage;

class VideoActivity$57 extends Thread
{
    public final VideoActivity activity;
    
    public VideoActivity$57(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final Context context = this.activity.context;
        final String path = this.activity.videoPath;
        DbBookSub.DbSubItem item = null;
        // load the saved subtitle and audio settings of this video
        if (context != null && !TextUtils.isEmpty(path)) {
            Cursor cursor = null;
            try {
                cursor = DbUtil.query(DbBookSub.getInstance(context).getWritableDatabase(), "DbBookSub_table",
                        new String[] {"_sub", "_sync", "_lang", "_rsv1", "_rsv4"}, "_path=?", new String[] {path}, null);
                // Only the first matching row is read. The audio URL comes from column _rsv1 and
                // its delay from _rsv4.
                if (cursor != null && cursor.moveToFirst()) {
                    item = new DbBookSub.DbSubItem();
                    item.subPath = cursor.getString(cursor.getColumnIndex("_sub"));
                    item.subSync = cursor.getInt(cursor.getColumnIndex("_sync"));
                    item.subLang = cursor.getInt(cursor.getColumnIndex("_lang"));
                    item.audioUrl = cursor.getString(cursor.getColumnIndex("_rsv1"));
                    item.audioDelay = cursor.getInt(cursor.getColumnIndex("_rsv4"));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // The cursor is closed after the try, so it is also closed when reading a column
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (item == null) {
            return;
        }
        // The subtitle and audio parts are independent: a row may restore either, both or neither.
        if (!TextUtils.isEmpty(item.subPath)) {
            this.activity.subPath = item.subPath;
            this.activity.subSync = item.subSync;
            this.activity.subLang = item.subLang;
            final MyAsyncTask task = this.activity.subTask;
            // The running task is flagged failed and dropped before the new one is built, so
            // subTask only ever refers to the newest task.
            if (task != null) {
                task.failed = true;
            }
            final VideoActivity activity = this.activity;
            activity.subTask = null;
            activity.subTask = new VideoActivity.SubTask(activity, false);
            this.activity.subTask.execute2();
        }
        if (TextUtils.isEmpty(item.audioUrl)) {
            return;
        }
        final String audioUrl = item.audioUrl;
        final int audioDelay = item.audioDelay;
        // A VideoAudio is created only once and then reused. It uses VideoActivity$50 as its
        // position and play-permission listener.
        if (this.activity.videoAudio == null) {
            this.activity.videoAudio = new VideoAudio(this.activity.context, new VideoActivity$50(this.activity));
        }
        // Passing false means prepare never skips an unchanged URL. The resulting PlayTask neither
        // saves to the database nor shows a failure toast.
        this.activity.videoAudio.prepare(this.activity.videoPath, audioDelay, audioUrl, false);
        if (!PrefVideo.mNotiAudio) {
            return;
        }
        final View view = this.activity.mainFrame;
        if (view == null) {
            return;
        }
        // The button is changed through mainFrame.post because this thread is not the UI thread.
        // mNotiAudio is checked again because it may change before the runnable runs.
        view.post(new Runnable() {
            @Override
            public final void run() {
                final VideoControl control = activity.videoControl;
                if (control == null) {
                    return;
                }
                if (!PrefVideo.mNotiAudio) {
                    return;
                }
                final MyButtonImage image = control.audioButton;
                if (image == null) {
                    return;
                }
                image.setNoti(true);
            }
        });
    }
}
