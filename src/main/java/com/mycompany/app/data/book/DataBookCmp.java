package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the bookmarked archive pages (list type 16).
 */
public class DataBookCmp extends DataList {
    private static final DataBookCmp instance = new DataBookCmp();

    public static DataBookCmp getInstance() {
        return instance;
    }
}
