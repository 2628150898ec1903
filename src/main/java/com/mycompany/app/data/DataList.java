package com.mycompany.app.data;

import android.text.TextUtils;

import com.mycompany.app.main.MainItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a list screen last loaded for one list type (mList, their paths in pathList), kept in
 * memory so that dialogs and the image viewer can look them up. While a search runs the list stays
 * as it was loaded; endSearch may drop it so that the next load reads it afresh.
 */
public class DataList {
    public volatile List<MainItem.ChildItem> mList;
    public volatile List<String> pathList;
    public volatile boolean searching;

    public synchronized void addItem(MainItem.ChildItem item) {
        if (item == null) {
            return;
        }
        List<MainItem.ChildItem> list = mList == null ? new ArrayList<>() : new ArrayList<>(mList);
        list.add(item);
        mList = list;
    }

    public void clear() {
        mList = null;
        pathList = null;
    }

    public void endSearch(boolean clearList) {
        searching = false;
        if (clearList) {
            clear();
        }
    }

    public MainItem.ChildItem getChildItem(int index) {
        List<MainItem.ChildItem> list = mList;
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public MainItem.ChildItem getItem(long id) {
        List<MainItem.ChildItem> list = mList;
        if (list != null) {
            for (MainItem.ChildItem item : list) {
                if (item != null && item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The item of path, its index set to its place in the list. */
    public MainItem.ChildItem getItem(String path) {
        List<MainItem.ChildItem> list = mList;
        if (list == null || TextUtils.isEmpty(path)) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            MainItem.ChildItem item = list.get(i);
            if (item != null && path.equals(item.path)) {
                item.index = i;
                return item;
            }
        }
        return null;
    }

    public void setList(List<MainItem.ChildItem> list) {
        List<String> paths = new ArrayList<>();
        if (list != null) {
            for (MainItem.ChildItem item : list) {
                paths.add(item.path);
            }
        }
        mList = list;
        pathList = paths;
    }

    public void startSearch() {
        searching = true;
    }
}
