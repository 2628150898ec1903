package com.mycompany.app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {
    /** The image the first length bytes of data hold, or null. */
    public static Bitmap decodeBytes(byte[] data, int length) {
        if (data == null || length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, length);
    }
}
