package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the downloads (DbBookDown, list type 29).
 */
public class DataBookDown extends DataList {
    private static final DataBookDown instance = new DataBookDown();

    public static DataBookDown getInstance() {
        return instance;
    }
}
