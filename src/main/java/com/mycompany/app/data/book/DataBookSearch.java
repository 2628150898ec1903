package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;
import com.mycompany.app.main.MainItem;

import java.util.List;

/**
 * Memory copy of the own search engines (DbBookSearch, list type 32).
 */
public class DataBookSearch extends DataList {
    private static final DataBookSearch instance = new DataBookSearch();

    /** A search's groups and rows, dropped when a download list leaves its search. */
    /** The words of the drag list's last search (MainListView2). */
    public volatile String mQuery;
    public volatile List<MainItem.GroupItem> searchGroups;
    public volatile List<MainItem.ChildItem> searchItems;

    public static DataBookSearch getInstance() {
        return instance;
    }
}
