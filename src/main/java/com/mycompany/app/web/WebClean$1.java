/*
 * A background thread that loads ad-blocking data into a WebClean instance. On a first run, marked
 * by PrefPdf.mFilterInit, it inserts filter records (AdGuard entry 1, then either filters 44 and
 * 43 or one locale-matched entry), saves the chosen ids to preferences and clears the flag. Next
 * it groups the block table's images by path into clean.imgMap and calls updateBlock. It then
 * reads filter rows whose _use is 0, migrates any renamed paths and registers each with
 * clean.addFilter. Last, it starts the downloads that clean has flagged.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookBlock;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.dialog.DialogSetFilter;
import com.mycompany.app.main.MainFilterDown;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the target WebClean and a Context. All work happens in run() on this thread, and the
 * results are written back into clean's fields.
 */
class WebClean$1 extends Thread {
    public final WebClean clean;
    public final Context context;

    public WebClean$1(WebClean clean, Context context) {
        this.clean = clean;
        this.context = context;
    }

    @Override
    public final void run() {
        if (PrefPdf.mFilterInit) {
            boolean addExtra = clean.addExtra;
            // When context is null the setup is skipped and mFilterInit stays set, so a later run
            // can still do it.
            if (PrefPdf.mFilterInit && context != null) {
                StringBuilder filterBuilder = DbBookFilter.appendFilter(context, null, 0);
                StringBuilder adguardBuilder = null;
                String url = DialogSetFilter.getAdguardUrl(1);
                // adguardBuilder collects the chosen list indexes joined by "/". For example,
                // index 1 followed by a French locale (11) saves "1/11".
                if (!TextUtils.isEmpty(url)) {
                    DbBookFilter.insertFilter(context, url, DialogSetFilter.ADGUARD_LIST[1][0]);
                    adguardBuilder = new StringBuilder();
                    adguardBuilder.append(1);
                }
                // With addExtra, filters 44 and then 43 are chained onto the same builder, and the
                // locale step is skipped.
                if (addExtra) {
                    filterBuilder = DbBookFilter.appendFilter(context, DbBookFilter.appendFilter(context, filterBuilder, 44), 43);
                } else {
                    Locale locale = MainUtil.getLocale();
                    // The index stays -1 for a missing or unmatched language. The list entry is
                    // read only when getAdguardUrl returns a non-empty URL for that index.
                    int index = -1;
                    if (locale != null) {
                        String language = locale.getLanguage();
                        if (!TextUtils.isEmpty(language)) {
                            // Lowercasing with Locale.US keeps the comparison independent of the
                            // device's default locale.
                            String lowerCase = language.toLowerCase(Locale.US);
                            if ("zh".equals(lowerCase)) {
                                index = 9;
                            } else if ("nl".equals(lowerCase)) {
                                index = 10;
                            } else if ("fr".equals(lowerCase)) {
                                index = 11;
                            } else if ("de".equals(lowerCase)) {
                                index = 12;
                            } else if ("ja".equals(lowerCase)) {
                                index = 13;
                            } else if ("ru".equals(lowerCase)) {
                                index = 14;
                            } else if ("es".equals(lowerCase) || "pt".equals(lowerCase)) {
                                index = 15;
                            } else if ("tr".equals(lowerCase)) {
                                index = 16;
                            }
                        }
                    }
                    String localUrl = DialogSetFilter.getAdguardUrl(index);
                    if (!TextUtils.isEmpty(localUrl)) {
                        DbBookFilter.insertFilter(context, localUrl, DialogSetFilter.ADGUARD_LIST[index][0]);
                        if (adguardBuilder == null) {
                            adguardBuilder = new StringBuilder();
                        } else {
                            adguardBuilder.append("/");
                        }
                        adguardBuilder.append(index);
                    }
                }
                PrefCore core = PrefPdf.getPref(context, false);
                // Clearing the flag both in memory and in preferences makes this setup run once.
                // The time and day count are set only while still zero, so existing values
                // survive.
                PrefPdf.mFilterInit = false;
                core.setBoolean("mFilterInit", false);
                if (PrefPdf.mFilterTime == 0L) {
                    PrefPdf.mFilterTime = System.currentTimeMillis();
                    core.setLong(PrefPdf.mFilterTime, "mFilterTime");
                }
                if (PrefPdf.mFilterDay == 0) {
                    PrefPdf.mFilterDay = 7;
                    core.putInt(7, "mFilterDay");
                }
                core.apply();
                if (filterBuilder != null) {
                    String filterText = filterBuilder.toString();
                    // A preference is written only when the text changed, which avoids a redundant
                    // write on identical results.
                    if (!MainUtil.equalsText(PrefAlbum.mFilterAdd, filterText)) {
                        PrefAlbum.mFilterAdd = filterText;
                        PrefSet.setString(0, context, "mFilterAdd4", filterText);
                    }
                }
                if (adguardBuilder != null) {
                    String adguardText = adguardBuilder.toString();
                    if (!MainUtil.equalsText(PrefAlbum.mAdguardAdd, adguardText)) {
                        PrefAlbum.mAdguardAdd = adguardText;
                        PrefSet.setString(0, context, "mAdguardAdd2", adguardText);
                    }
                }
            }
        }
        // Rows are sorted by _path so all images for one path sit next to each other. The loop
        // flushes the collected list into map whenever the path changes. For example, rows (a,x),
        // (a,y), (b,z) give a -> [x, y] and b -> [z].
        String[] columns = {"_path", "_image", "_rsv1"};
        Map<String, List<WebClean.ImgItem>> map = null;
        Cursor cursor = null;
        try {
            cursor = DbUtil.query(DbBookBlock.getInstance(context).getWritableDatabase(), "DbBookBlock_table", columns, null, null, "_path ASC");
            if (cursor != null && cursor.moveToFirst()) {
                int pathIndex = cursor.getColumnIndex("_path");
                int imageIndex = cursor.getColumnIndex("_image");
                int reserveIndex = cursor.getColumnIndex("_rsv1");
                String path = null;
                List<WebClean.ImgItem> items = null;
                do {
                    String rowPath = cursor.getString(pathIndex);
                    // Rows with an empty path or image are skipped without ending the current
                    // group.
                    if (!TextUtils.isEmpty(rowPath)) {
                        String image = cursor.getString(imageIndex);
                        if (!TextUtils.isEmpty(image)) {
                            // On the first kept row path is still null, so nothing is flushed and
                            // grouping simply starts.
                            if (!MainUtil.equalsText(rowPath, path)) {
                                if (!(TextUtils.isEmpty(path) || items == null || items.isEmpty())) {
                                    if (map == null) {
                                        map = new HashMap<>();
                                    }
                                    map.put(path, items);
                                }
                                items = null;
                                path = rowPath;
                            }
                            String reserve = cursor.getString(reserveIndex);
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            WebClean.ImgItem imgItem = new WebClean.ImgItem();
                            imgItem.url = image;
                            imgItem.alt = reserve;
                            items.add(imgItem);
                        }
                    }
                } while (cursor.moveToNext());
                // The last group has no following path change, so it is flushed here after the
                // loop.
                if (!(TextUtils.isEmpty(path) || items == null || items.isEmpty())) {
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put(path, items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        // imgMap is null when no row had both a path and an image.
        clean.imgMap = map;
        clean.updateBlock(context, false, true);
        String[] filterColumns = {"_path"};
        String[] filterArgs = {"0"};
        HashMap<String, String> pathMap = null;
        List<String> pathList = null;
        Cursor filterCursor = null;
        try {
            // Only rows whose _use equals "0" are read.
            filterCursor = DbUtil.query(DbBookFilter.getInstance(context).getWritableDatabase(), "DbBookFilter_table", filterColumns, "_use=?", filterArgs, null);
            if (filterCursor != null && filterCursor.moveToFirst()) {
                int pathIndex = filterCursor.getColumnIndex("_path");
                do {
                    String path = filterCursor.getString(pathIndex);
                    if (!TextUtils.isEmpty(path)) {
                        // When getNewPath gives a replacement, the old-to-new pair is queued for
                        // updatePath and the new path is the one registered.
                        String newPath = DialogSetFilter.getNewPath(path);
                        if (!TextUtils.isEmpty(newPath)) {
                            if (pathMap == null) {
                                pathMap = new HashMap<>();
                            }
                            pathMap.put(path, newPath);
                            path = newPath;
                        }
                        if (pathList == null) {
                            pathList = new ArrayList<>();
                        }
                        pathList.add(path);
                    }
                } while (filterCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filterCursor != null) {
            filterCursor.close();
        }
        // Stored paths are rewritten in one call, after the cursor is closed.
        if (pathMap != null) {
            DialogSetFilter.updatePath(context, pathMap);
        }
        if (pathList != null && !pathList.isEmpty()) {
            for (String path : pathList) {
                // Each path is registered together with the value MainUtil.getFilterPath returns
                // for it.
                clean.addFilter(context, path, MainUtil.getFilterPath(context, path));
            }
        }
        // Each flag is cleared before its download starts, so one request triggers one download.
        if (clean.downAdguard) {
            clean.downAdguard = false;
            String adguardUrl = DialogSetFilter.getDownUrl("filter-AdGuard.txt");
            new MainFilterDown(null).startDown(context, adguardUrl);
        }
        if (clean.downUblock) {
            clean.downUblock = false;
            String ublockUrl = DialogSetFilter.getDownUrl("filter-uBlockOrigin.txt");
            new MainFilterDown(null).startDown(context, ublockUrl);
        }
    }
}
