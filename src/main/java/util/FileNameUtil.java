package util;

import android.content.ContentValues;

/**
 * Helpers the app's code calls under this name.
 */
public class FileNameUtil {
    /** A row's values with one column set. */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static ContentValues newValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }
}
