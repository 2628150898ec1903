/*
 * Captures a tab thumbnail in three stages that pass values to each other through activity fields.
 * A background thread checks whether the stored thumbnail is current, and a UI-thread task draws
 * the web view into a scaled bitmap. Another background thread writes the PNG into the thumbnail
 * table and, when asked, caches and shows it. Each stage copies its fields into locals and clears
 * them at once, so the fields act as single-slot hand-offs and a second request made before a
 * stage runs replaces the first.
 */
package com.mycompany.app.web;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbTabThumb;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefZone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

class WebViewActivity$115 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$115(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        WebViewActivity webViewActivity = this.activity;
        WebNestView webNestView = webViewActivity.thumbView;
        WebTabAdapter.WebTabItem webTabItem = webViewActivity.thumbItem;
        boolean show = webViewActivity.thumbShow;
        // The input fields are cleared before any checks, so the slot is free for the next request
        // even when this one returns early.
        this.activity.thumbView = null;
        this.activity.thumbItem = null;
        this.activity.thumbShow = false;
        // A missing view, or one that is not ready, gives no thumbnail.
        if (webNestView == null || !webNestView.isReady) {
            return;
        }
        if (webTabItem != null) {
            // The key joins url, title and secret mode, so a change to any of them makes the
            // stored thumbnail stale; url "a", title "b" and secretMode false give "abfalse".
            String key = webTabItem.url + webTabItem.title + PrefSync.secretMode;
            // When show is set the freshness check is skipped and a new capture is always taken.
            if (!show) {
                // Skip the capture when the stored thumbnail already has the same key
                boolean found = false;
                Context context = this.activity.context;
                long id = webTabItem.id;
                // The lookup needs a context, a positive tab id and a non-empty key; otherwise
                // found stays false and the capture goes ahead.
                if (context != null && id > 0L && !TextUtils.isEmpty(key)) {
                    String[] columns = {"_tkey"};
                    String[] args = {Long.toString(id)};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbTabThumb.getInstance(context).getWritableDatabase(), "DbTabThumb_table", columns, "_uid=?",
                                args, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Only the first row for this _uid is compared; a query error leaves
                            // found false, so a failed read leads to a capture rather than a skip.
                            found = key.equals(cursor.getString(cursor.getColumnIndex("_tkey")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (found) {
                    return;
                }
            }
            // The capture values travel through activity fields because the view is drawn on the
            // UI thread through mainView.post.
            this.activity.captureView = webNestView;
            this.activity.captureId = webTabItem.id;
            this.activity.captureKey = key;
            this.activity.captureShow = show;
            // With no mainView the capture values stay in the fields until the next request
            // overwrites them.
            if (this.activity.mainView != null) {
                this.activity.mainView.post(new Runnable() {
                    @Override
                    public final void run() {
                        WebNestView webNestView = WebViewActivity$115.this.activity.captureView;
                        long id = WebViewActivity$115.this.activity.captureId;
                        String key = WebViewActivity$115.this.activity.captureKey;
                        boolean show = WebViewActivity$115.this.activity.captureShow;
                        Bitmap bitmap2 = null;
                        WebViewActivity$115.this.activity.captureView = null;
                        WebViewActivity$115.this.activity.captureId = 0;
                        WebViewActivity$115.this.activity.captureKey = null;
                        WebViewActivity$115.this.activity.captureShow = false;
                        if (webNestView != null) {
                            try {
                                if (webNestView.isReady) {
                                    int width = webNestView.getWidth();
                                    int height = webNestView.getHeight();
                                    // A view that has not been laid out has zero size and yields
                                    // no bitmap.
                                    if (!(width == 0 || height == 0)) {
                                        // Thumbnails are 40% of the view in each direction: a 1080
                                        // by 1920 view gives a 432 by 768 bitmap, and a 1 by 1
                                        // view rounds to 0 and is skipped.
                                        int thumbWidth = Math.round(((float) width) * 0.4f);
                                        int thumbHeight = Math.round(((float) height) * 0.4f);
                                        if (!(thumbWidth == 0 || thumbHeight <= 0)) {
                                            // The scroll position is read so that the visible
                                            // part, not the top of the page, is drawn.
                                            int scrollX = webNestView.getScrollX();
                                            int scrollY = webNestView.getScrollY();
                                            webNestView.prepareCapture();
                                            // RGB_565 stores two bytes per pixel and has no alpha;
                                            // the fill with opaque black (-16777216) in dark mode
                                            // or white (-1) otherwise gives the page a background
                                            // before it is drawn.
                                            Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
                                            Canvas canvas = new Canvas(bitmap);
                                            canvas.drawColor(MainApp.isDarkMode ? -16777216 : -1);
                                            // Scaling comes before translating, so the scroll
                                            // offset is given in view pixels and shrinks by the
                                            // same 0.4: a scroll of 1000 pixels moves the drawing
                                            // up by 400 in the bitmap.
                                            canvas.scale(0.4f, 0.4f);
                                            if (!(scrollX == 0 && scrollY == 0)) {
                                                canvas.translate((float) (-scrollX), (float) (-scrollY));
                                            }
                                            webNestView.draw(canvas);
                                            bitmap2 = bitmap;
                                        }
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                // An out-of-memory error while allocating or drawing is caught
                                // like any other failure and leaves bitmap2 null, so nothing is
                                // saved.
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Compression and the database write run on a new background thread, and
                        // only a valid bitmap is passed on to it.
                        if (MainUtil.isValidBitmap(bitmap2)) {
                            WebViewActivity$115.this.activity.saveId = id;
                            WebViewActivity$115.this.activity.saveKey = key;
                            WebViewActivity$115.this.activity.saveBitmap = bitmap2;
                            WebViewActivity$115.this.activity.saveShow = show;
                            new Thread() {
                                @Override
                                public final void run() {
                                    long id = WebViewActivity$115.this.activity.saveId;
                                    String key = WebViewActivity$115.this.activity.saveKey;
                                    Bitmap bitmap = WebViewActivity$115.this.activity.saveBitmap;
                                    boolean show = WebViewActivity$115.this.activity.saveShow;
                                    WebViewActivity$115.this.activity.saveId = 0;
                                    WebViewActivity$115.this.activity.saveKey = null;
                                    WebViewActivity$115.this.activity.saveBitmap = null;
                                    WebViewActivity$115.this.activity.saveShow = false;
                                    Context context = WebViewActivity$115.this.activity.context;
                                    // Without a context or a positive id the database write is
                                    // skipped, but the thread still reaches the show branch below.
                                    if (context != null && id > 0L && MainUtil.isValidBitmap(bitmap)) {
                                        ByteArrayOutputStream stream = null;
                                        byte[] bytes;
                                        try {
                                            stream = new ByteArrayOutputStream();
                                            // PNG is lossless, so the quality of 100 has no
                                            // effect; a failed compress leaves bytes null and
                                            // nothing is written.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                            bytes = stream.toByteArray();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            bytes = null;
                                        }
                                        if (stream != null) {
                                            try {
                                                stream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (bytes != null && bytes.length != 0) {
                                            String[] args = {Long.toString(id)};
                                            SQLiteDatabase db = DbTabThumb.getInstance(context).getWritableDatabase();
                                            // The result of checkRow picks the write: 0 writes
                                            // nothing, 1 updates the row for this _uid, and any
                                            // other value inserts a new row.
                                            int state = DbUtil.checkRow(db, "DbTabThumb_table", null, "_uid=?", args);
                                            if (state != 0) {
                                                ContentValues values = new ContentValues();
                                                // _secret stores 1 or 0 from the current secret
                                                // mode, the same flag already folded into _tkey.
                                                values.put("_secret", Integer.valueOf(PrefSync.secretMode ? 1 : 0));
                                                values.put("_uid", Long.valueOf(id));
                                                values.put("_tkey", key);
                                                values.put("_thumb", bytes);
                                                if (state == 1) {
                                                    DbUtil.update(db, "DbTabThumb_table", values, "_uid=?", args);
                                                } else {
                                                    DbUtil.insert(db, "DbTabThumb_table", values);
                                                }
                                            }
                                        }
                                    }
                                    // A shown thumbnail is put in the image loader's memory cache
                                    // under the same key, and then the open tab dialog is told to
                                    // refresh. The main dialog is tried before the mini one, and
                                    // list type 2 skips the refresh.
                                    if (show) {
                                        if (ImageLoader.getInstance().isInited()) {
                                            ImageLoader.getInstance().getMemoryCache().put(key, bitmap);
                                        }
                                        if (PrefZone.mTabListType != 2) {
                                            if (WebViewActivity$115.this.activity.dialogTabMain != null) {
                                                WebViewActivity$115.this.activity.dialogTabMain.refreshThumb();
                                            } else if (WebViewActivity$115.this.activity.dialogTabMini != null) {
                                                WebViewActivity$115.this.activity.dialogTabMini.refreshThumb();
                                            }
                                        }
                                    } else if (MainUtil.isValidBitmap(bitmap)) {
                                        // A thumbnail that was only stored is recycled here, since
                                        // no cache entry or dialog receives it.
                                        bitmap.recycle();
                                    }
                                }
                            }.start();
                        }
                    }
                });
            }
        }
    }
}
