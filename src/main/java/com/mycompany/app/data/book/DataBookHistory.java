package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the browsing history (DbBookHistory, list type 18).
 */
public class DataBookHistory extends DataList {
    private static final DataBookHistory instance = new DataBookHistory();

    public static DataBookHistory getInstance() {
        return instance;
    }

    /** The rows changed in the database: the next load reads them afresh. */
    public void reset() {
        clear();
    }
}
