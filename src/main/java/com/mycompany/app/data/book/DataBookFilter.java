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

    /** The entry of the user's own rules, shown first in the filter list. */
    public volatile MainItem.ChildItem fastItem;
    public volatile List<MainItem.ChildItem> list;
    public volatile boolean searching;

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

    public synchronized void clear() {
        list = null;
    }

    public void endSearch(boolean clearList) {
        searching = false;
        if (clearList) {
            clear();
        }
    }

    public MainItem.ChildItem getItem(long id) {
        List<MainItem.ChildItem> items = list;
        if (items != null) {
            for (MainItem.ChildItem item : items) {
                if (item != null && item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setFilterFastItem(MainItem.ChildItem item) {
        fastItem = item;
    }

    public void startSearch() {
        searching = true;
    }
}
