/*
 * Holds a single DataBookPath, built eagerly at class load, shared by every caller of getInstance.
 */
package com.mycompany.app.data.book;

/**
 * Memory copy of DbBookJava's sites.
 */
public class DataBookJava extends DataBookPath {
    private static final DataBookJava instance = new DataBookJava();

    public static DataBookJava getInstance() {
        return instance;
    }
}
