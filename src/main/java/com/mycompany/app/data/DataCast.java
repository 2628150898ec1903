package com.mycompany.app.data;

/**
 * The items of the cast list (type 13). Nothing on the device fills it here.
 */
public class DataCast extends DataList {
    private static final DataCast instance = new DataCast();

    public static DataCast getInstance() {
        return instance;
    }

    public void clearCache() {
        clear();
    }
}
