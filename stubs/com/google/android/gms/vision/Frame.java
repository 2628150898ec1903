package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in (play-services-vision's Frame): a picture for a detector, as a bitmap or as a camera
 * preview's NV21 bytes with their size.
 */
public class Frame {
    private Bitmap bitmap;
    private byte[] data;
    private int width;
    private int height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : width;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /** A preview's bytes in NV21 (android.graphics.ImageFormat.NV21). */
        public Builder setImageData(byte[] data, int width, int height) {
            frame.data = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
