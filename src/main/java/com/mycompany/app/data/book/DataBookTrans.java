/*
 * Exposes one DataBookPath instance, created at class load, that getInstance returns on every
 * call.
 */
package com.mycompany.app.data.book;

/**
 * Memory copy of DbBookTrans's sites.
 */
public class DataBookTrans extends DataBookPath {
    private static final DataBookTrans instance = new DataBookTrans();

    public static DataBookTrans getInstance() {
        return instance;
    }
}
