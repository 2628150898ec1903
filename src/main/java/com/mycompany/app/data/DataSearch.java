package com.mycompany.app.data;

import com.mycompany.app.main.MainItem;

import java.util.List;

/**
 * The whole list of albums, PDFs or archives as it was when a search began, so that an item found
 * by the search opens at its place in the whole list.
 */
public class DataSearch {
    private static final DataSearch instance = new DataSearch();

    public volatile List<MainItem.ChildItem> itemList;
    public volatile List<String> pathList;

    public static DataSearch getInstance() {
        return instance;
    }

    public void keep(DataList data) {
        itemList = data.mList;
        pathList = data.pathList;
    }
}
