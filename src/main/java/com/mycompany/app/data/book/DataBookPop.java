/*
 * Supplies a single shared DataBookPath, made once at class load and returned by getInstance.
 */
package com.mycompany.app.data.book;

/**
 * Memory copy of DbBookPop's sites.
 */
public class DataBookPop extends DataBookPath {
    private static final DataBookPop instance = new DataBookPop();

    public static DataBookPop getInstance() {
        return instance;
    }
}
