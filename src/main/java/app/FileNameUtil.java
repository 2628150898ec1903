package app;

import android.content.ContentValues;

/**
 * String helpers the app's code calls under this name.
 */
public class FileNameUtil {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder newBuilder(String text, String end) {
        return new StringBuilder(text).append(end);
    }

    public static StringBuilder builderWith(String text, String sep) {
        return new StringBuilder(text).append(sep);
    }

    /** A row's values with one column set. */
    public static ContentValues createValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * The text on one line: each run of line breaks becomes sep.
     */
    public static String joinLines(String text, String sep) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\r\\n]+", sep).trim();
    }
}
