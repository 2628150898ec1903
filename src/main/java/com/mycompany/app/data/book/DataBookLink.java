/*
 * Provides one eagerly built DataBookPath instance; getInstance always hands back this same
 * object.
 */
package com.mycompany.app.data.book;

/**
 * Memory copy of DbBookLink's sites.
 */
public class DataBookLink extends DataBookPath {
    private static final DataBookLink instance = new DataBookLink();

    public static DataBookLink getInstance() {
        return instance;
    }
}
