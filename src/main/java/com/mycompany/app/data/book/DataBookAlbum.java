package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the bookmarked album pages (list type 14).
 */
public class DataBookAlbum extends DataList {
    private static final DataBookAlbum instance = new DataBookAlbum();

    public static DataBookAlbum getInstance() {
        return instance;
    }
}
