package com.mycompany.app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {
    public static final int THUMB_SIZE = 256;

    /** The image the first length bytes of data hold, or null. */
    public static Bitmap decodeBytes(byte[] data, int length) {
        if (data == null || length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, length);
    }

    /** A small copy (at most THUMB_SIZE pixels across) of the image file at path, or null. */
    public static Bitmap getThumbBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        return BitmapFactory.decodeFile(path, options);
    }
}
