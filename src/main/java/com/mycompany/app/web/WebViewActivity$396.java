/*
 * Fills six path caches (ads, pop, link, gesture, java and trans) from their database tables on a
 * background thread, then posts back to the UI thread to finish opening the page. A cache is read
 * only when its list is null or empty. The whole load can be cut short by clearing
 * activity.loadingBooks, which is checked between rows and between tables. Whether loading
 * completes or is cut short, loadingBooks ends false, and the UI step calls onBooksLoaded before
 * either reloading or loading initUrl and handling pending new-tab and speech work.
 */
package com.mycompany.app.web;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.data.book.DataBookJava;
import com.mycompany.app.data.book.DataBookLink;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookGesture;
import com.mycompany.app.db.book.DbBookJava;
import com.mycompany.app.db.book.DbBookLink;
import com.mycompany.app.db.book.DbBookPop;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.pref.PrefTts;

import java.util.ArrayList;
import java.util.List;

class WebViewActivity$396 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$396(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        // Fill each empty book cache from its table; stop as soon as loading is cancelled
        load: {
            // If loading was cancelled before this thread ran, every table is skipped and control
            // goes straight to the UI step.
            if (activity.loadingBooks) {
                DataBookAds ads = DataBookAds.getInstance();
                boolean loaded;
                // A cache counts as loaded only if it holds at least one path. An empty table
                // therefore stores an empty list and is queried again on the next run. An
                // exception while checking is printed and treated as not loaded.
                try {
                    List<String> paths = ads.paths;
                    if (paths != null && !paths.isEmpty()) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                if (!loaded) {
                    // Rows come from the _path column of DbBookAds_table with no selection, and
                    // null or empty paths are dropped. For example, rows "a", "" and "b" give the
                    // list [a, b].
                    ArrayList<String> list = new ArrayList<>();
                    String[] columns = {"_path"};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbBookAds.getInstance(activity.context).getWritableDatabase(),
                                "DbBookAds_table", columns, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The column index is looked up once per table, since the query asks
                            // for this single column only.
                            int columnIndex = cursor.getColumnIndex("_path");
                            // The loop is entered only after moveToFirst succeeds, so an empty
                            // table yields an empty list. loadingBooks is tested before each
                            // advance, so a cancel stops reading after the current row.
                            do {
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    list.add(path);
                                }
                            } while (activity.loadingBooks && cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        // A query or read failure is printed, and the rows gathered before it are
                        // kept in the list.
                        e.printStackTrace();
                    }
                    // The cursor is closed after the catch, so it is released whether reading
                    // finished, failed or was stopped.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A list cut short by cancelling is discarded rather than stored, and the
                    // remaining tables are skipped.
                    if (!activity.loadingBooks) {
                        break load;
                    }
                    DataBookAds.getInstance().paths = list;
                }

                // Checked again between tables, so a cancel that arrived while an already-filled
                // cache was being checked still stops before the next query.
                if (!activity.loadingBooks) {
                    break load;
                }
                // The pop, link, gesture, java and trans blocks below repeat the same check,
                // query, filter, close and store steps against their own singleton and table; only
                // the names differ.
                DataBookPop pop = DataBookPop.getInstance();
                try {
                    List<String> paths = pop.paths;
                    if (paths != null && !paths.isEmpty()) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                if (!loaded) {
                    ArrayList<String> list = new ArrayList<>();
                    String[] columns = {"_path"};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbBookPop.getInstance(activity.context).getWritableDatabase(),
                                "DbBookPop_table", columns, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_path");
                            do {
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    list.add(path);
                                }
                            } while (activity.loadingBooks && cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (!activity.loadingBooks) {
                        break load;
                    }
                    // The store goes through getInstance() again rather than the local reference
                    // fetched for the check.
                    DataBookPop.getInstance().paths = list;
                }

                if (!activity.loadingBooks) {
                    break load;
                }
                DataBookLink link = DataBookLink.getInstance();
                try {
                    List<String> paths = link.paths;
                    if (paths != null && !paths.isEmpty()) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                if (!loaded) {
                    ArrayList<String> list = new ArrayList<>();
                    String[] columns = {"_path"};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbBookLink.getInstance(activity.context).getWritableDatabase(),
                                "DbBookLink_table", columns, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_path");
                            do {
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    list.add(path);
                                }
                            } while (activity.loadingBooks && cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (!activity.loadingBooks) {
                        break load;
                    }
                    DataBookLink.getInstance().paths = list;
                }

                if (!activity.loadingBooks) {
                    break load;
                }
                DataBookGesture gesture = DataBookGesture.getInstance();
                try {
                    List<String> paths = gesture.paths;
                    if (paths != null && !paths.isEmpty()) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                if (!loaded) {
                    ArrayList<String> list = new ArrayList<>();
                    String[] columns = {"_path"};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbBookGesture.getInstance(activity.context).getWritableDatabase(),
                                "DbBookGesture_table", columns, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_path");
                            do {
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    list.add(path);
                                }
                            } while (activity.loadingBooks && cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (!activity.loadingBooks) {
                        break load;
                    }
                    DataBookGesture.getInstance().paths = list;
                }

                if (!activity.loadingBooks) {
                    break load;
                }
                DataBookJava java = DataBookJava.getInstance();
                try {
                    List<String> paths = java.paths;
                    if (paths != null && !paths.isEmpty()) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                if (!loaded) {
                    ArrayList<String> list = new ArrayList<>();
                    String[] columns = {"_path"};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbBookJava.getInstance(activity.context).getWritableDatabase(),
                                "DbBookJava_table", columns, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_path");
                            do {
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    list.add(path);
                                }
                            } while (activity.loadingBooks && cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (!activity.loadingBooks) {
                        break load;
                    }
                    DataBookJava.getInstance().paths = list;
                }

                if (!activity.loadingBooks) {
                    break load;
                }
                DataBookTrans trans = DataBookTrans.getInstance();
                try {
                    List<String> paths = trans.paths;
                    if (paths != null && !paths.isEmpty()) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                if (!loaded) {
                    ArrayList<String> list = new ArrayList<>();
                    String[] columns = {"_path"};
                    Cursor cursor = null;
                    try {
                        cursor = DbUtil.query(DbBookTrans.getInstance(activity.context).getWritableDatabase(),
                                "DbBookTrans_table", columns, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_path");
                            do {
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    list.add(path);
                                }
                            } while (activity.loadingBooks && cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The last table has no later step to skip, so the cancel check only guards
                    // storing its list.
                    if (activity.loadingBooks) {
                        DataBookTrans.getInstance().paths = list;
                    }
                }
            }
        }

        // Cleared on every exit path, including cancellation, so the flag reads false once this
        // thread is done. The UI step below runs either way.
        activity.loadingBooks = false;
        View rootView = activity.rootView;
        // Without a root view the UI step is skipped entirely. Posting runs it on the view's
        // thread, where the web view and address bar are touched.
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public final void run() {
                    WebViewActivity activity = WebViewActivity$396.this.activity;
                    // When webView is null nothing is loaded, and the pending flags keep their
                    // values.
                    if (activity.webView != null) {
                        activity.onBooksLoaded();
                        // A pending reload takes priority: loadExtra is dropped and
                        // WebViewActivity$107 is started instead of loading initUrl. On this path
                        // the new-tab and speech flags are left untouched.
                        if (activity.reloadPending) {
                            activity.reloadPending = false;
                            activity.loadExtra = null;
                            new WebViewActivity$107(activity).start();
                        } else {
                            // checkUrl(initUrl, false) gives the URL that is actually loaded. The
                            // address bar shows it only when no new tab is pending; when one is
                            // pending, openEntry receives the parsed form of the same URL after
                            // loading.
                            String url = activity.webView.checkUrl(activity.initUrl, false);
                            if (!activity.newTabPending) {
                                activity.setAddressText(url, false, true);
                            }

                            // loadExtra is used for this one load and then cleared, so a later
                            // load cannot pick it up again.
                            activity.webView.loadUrlExtra(url, activity.loadExtra);
                            activity.loadExtra = null;
                            if (activity.newTabPending) {
                                activity.openEntry(null, WebViewActivity.parseUrl(url), false, null);
                            }

                            // Auto-play speech starts only when it was requested, is enabled in
                            // PrefTts and has not already started. It is posted to the bar view
                            // through WebViewActivity$108 after 200 ms, and is skipped when there
                            // is no bar view.
                            if (activity.ttsPending && PrefTts.autoPlay && !activity.ttsStarted) {
                                View barView = activity.barView;
                                if (barView != null) {
                                    barView.postDelayed(new WebViewActivity$108(activity), 200L);
                                }
                            }

                            // All three flags are reset after this load, so the next book load
                            // starts with no new-tab or speech work pending.
                            activity.newTabPending = false;
                            activity.ttsPending = false;
                            activity.ttsStarted = false;
                        }
                    }
                }
            });
        }
    }
}
