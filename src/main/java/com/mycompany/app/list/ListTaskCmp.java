package com.mycompany.app.list;

import android.content.Context;
import android.database.Cursor;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.db.DbCmp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The archives (zip and cbz files) of the device. After one was opened (itemOpened) the one the image
 * viewer showed last is kept in view.
 */
public class ListTaskCmp extends ListTask {
    public static boolean itemOpened;

    public ListTaskCmp(Context context, ListTaskListener listener) {
        super(context, 3, listener);
    }

    /** The one viewed last, else the archive the app made last (PrefPath.mCmpPath). */
    @Override
    public MainItem.ChildItem findOpened(List<MainItem.ChildItem> children) {
        MainItem.ChildItem item = ListTaskAlbum.findPath(children, itemOpened && PrefList.mAlbumRecent);
        itemOpened = false;
        if (item == null && PrefPath.mCmpPath != null) {
            for (MainItem.ChildItem child : children) {
                if (PrefPath.mCmpPath.equals(child.path)) {
                    return child;
                }
            }
        }
        return item;
    }

    /** The archives on the device and those the app made (DbCmp). */
    @Override
    public List<MainItem.ChildItem> loadItems(Context context, int listType) {
        List<MainItem.ChildItem> list = new ArrayList<>();
        scanFiles(ListTaskAlbum.getRoot(), list, 0, 5, ListTaskCmp::isListed);
        List<String> paths = new ArrayList<>();
        for (MainItem.ChildItem item : list) {
            paths.add(item.path);
        }
        try (Cursor cursor = DbCmp.getList(context)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(DbCmp.C_PATH));
                if (path == null || paths.contains(path)) {
                    continue;
                }
                MainItem.ChildItem item = getFileItem(new File(path), 5);
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(DbCmp.C_TITLE));
                item.time = cursor.getLong(cursor.getColumnIndexOrThrow(DbCmp.C_TIME));
                paths.add(path);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isListed(String name) {
        return Compress.isCompress(name, true, true);
    }
}
