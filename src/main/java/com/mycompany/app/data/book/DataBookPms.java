package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the site permissions (DbBookPms, list type 28).
 */
public class DataBookPms extends DataList {
    private static final DataBookPms instance = new DataBookPms();

    public static DataBookPms getInstance() {
        return instance;
    }
}
