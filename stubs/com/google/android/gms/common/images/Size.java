package com.google.android.gms.common.images;

/**
 * Stand-in (play-services-base's Size): a width and a height, as the camera stand-in reports its
 * preview.
 */
public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
