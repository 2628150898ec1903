package com.mycompany.app.data.book;

import com.mycompany.app.data.DataList;

/**
 * Memory copy of the image blocks (DbBookBlock, list type 22).
 */
public class DataBookBlock extends DataList {
    private static final DataBookBlock instance = new DataBookBlock();

    public static DataBookBlock getInstance() {
        return instance;
    }
}
