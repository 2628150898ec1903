package com.mycompany.app.data.book;

import com.mycompany.app.main.MainItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory copy of the downloaded filter lists (DbBookFilter): items with the list's address in path
 * and its name in title.
 */
public class DataBookFilter {
    private static final DataBookFilter instance = new DataBookFilter();

    public volatile List<MainItem.ChildItem> list;

    public static DataBookFilter getInstance() {
        return instance;
    }

    public synchronized void addItem(MainItem.ChildItem item) {
        if (item == null) {
            return;
        }
        List<MainItem.ChildItem> items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        items.add(item);
        list = items;
    }
}
