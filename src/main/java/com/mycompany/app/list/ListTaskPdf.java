package com.mycompany.app.list;

import android.content.Context;

import com.mycompany.app.main.MainItem;
import com.mycompany.app.pref.PrefList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The PDF files of the device. After one was opened (itemOpened) the one the image
 * viewer showed last is kept in view.
 */
public class ListTaskPdf extends ListTask {
    public static boolean itemOpened;

    public ListTaskPdf(Context context, ListTaskListener listener) {
        super(context, 2, listener);
    }

    @Override
    public MainItem.ChildItem findOpened(List<MainItem.ChildItem> children) {
        MainItem.ChildItem item = ListTaskAlbum.findPath(children, itemOpened && PrefList.mAlbumRecent);
        itemOpened = false;
        return item;
    }

    @Override
    public List<MainItem.ChildItem> loadItems(Context context, int listType) {
        List<MainItem.ChildItem> list = new ArrayList<>();
        scanFiles(ListTaskAlbum.getRoot(), list, 0, 4, ListTaskPdf::isListed);
        return list;
    }

    public static boolean isListed(String name) {
        return name.toLowerCase(Locale.US).endsWith(".pdf");
    }
}
