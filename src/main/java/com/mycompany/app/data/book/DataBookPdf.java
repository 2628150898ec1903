package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the bookmarked PDF pages (list type 15).
 */
public class DataBookPdf extends DataList {
    private static final DataBookPdf instance = new DataBookPdf();

    public static DataBookPdf getInstance() {
        return instance;
    }
}
