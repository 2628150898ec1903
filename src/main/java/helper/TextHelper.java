/*
 * Joins two strings with plain concatenation; a null operand appears as "null".
 */
package helper;

/**
 * Text joining helper.
 */
public class TextHelper {
    public static String concat(String text, String tail) {
        return text + tail;
    }
}
