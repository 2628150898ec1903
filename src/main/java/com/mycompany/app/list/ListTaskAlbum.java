package com.mycompany.app.list;

import android.content.Context;
import android.os.Environment;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The albums of the device: each folder of the storage that holds images, with its image count.
 * After an album was opened (itemOpened) the one the image viewer showed last is kept in view.
 */
public class ListTaskAlbum extends ListTask {
    public static boolean itemOpened;

    public ListTaskAlbum(Context context, ListTaskListener listener) {
        super(context, 1, listener);
    }

    /** The folder the device's files are read from. */
    public static File getRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /** The last item the viewer showed, when an item was opened from this list since it loaded. */
    public static MainItem.ChildItem findPath(List<MainItem.ChildItem> children, boolean opened) {
        if (!opened || PrefImage.mLastPath == null) {
            return null;
        }
        for (MainItem.ChildItem item : children) {
            if (PrefImage.mLastPath.equals(item.path)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public MainItem.ChildItem findOpened(List<MainItem.ChildItem> children) {
        MainItem.ChildItem item = findPath(children, itemOpened && PrefList.mAlbumRecent);
        itemOpened = false;
        return item;
    }

    @Override
    public List<MainItem.ChildItem> loadItems(Context context, int listType) {
        List<MainItem.ChildItem> list = new ArrayList<>();
        scan(getRoot(), list, 0);
        return list;
    }

    public static void scan(File dir, List<MainItem.ChildItem> list, int depth) {
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        int count = 0;
        long size = 0;
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, list, depth + 1);
            } else if (Compress.isImageName(file.getName())) {
                count++;
                size += file.length();
            }
        }
        if (count > 0) {
            MainItem.ChildItem item = getFileItem(dir, 1);
            item.count = count;
            item.fileSize = size;
            item.infoText = count + " images";
            list.add(item);
        }
    }
}
