package com.mycompany.app.compress;

import java.util.HashMap;
import java.util.Map;

/**
 * The sizes of images already decoded, by path, so pages are laid out before they load again.
 */
public class CompressCache {
    public static final Map<String, BitmapInfo> INFO = new HashMap<>();

    public static class BitmapInfo {
        public final int width;
        public final int height;
        public final int rotate;

        public BitmapInfo(int width, int height, int rotate) {
            this.width = width;
            this.height = height;
            this.rotate = rotate;
        }
    }
}
