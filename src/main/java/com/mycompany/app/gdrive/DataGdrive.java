package com.mycompany.app.gdrive;

import java.util.HashMap;
import java.util.Map;

/**
 * The Drive ids of the paths listed so far ("/folder/name"), so that a path can be acted on.
 */
public class DataGdrive {
    public static DataGdrive mInstance;
    public final Map<String, String> ids = new HashMap<>();

    public static synchronized DataGdrive getInstance() {
        if (mInstance == null) {
            mInstance = new DataGdrive();
        }
        return mInstance;
    }

    public synchronized String getId(String path) {
        return ids.get(path);
    }

    public synchronized void putId(String path, String id) {
        ids.put(path, id);
    }
}
