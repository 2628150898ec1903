package com.mycompany.app.data;

import com.mycompany.app.main.MainItem;

import java.util.List;

/**
 * The list of archives that the lists screen shows, kept for the image viewer to name its neighbours.
 */
public class DataCmp {
    private static DataCmp sInstance;

    public List<MainItem.ChildItem> childList;
    public List<String> pathList;

    public static synchronized DataCmp getInstance() {
        if (sInstance == null) {
            sInstance = new DataCmp();
        }
        return sInstance;
    }

    public MainItem.ChildItem getChildItem(int index) {
        List<MainItem.ChildItem> list = childList;
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
