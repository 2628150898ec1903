package com.google.android.gms.vision.barcode;

/**
 * Stand-in (play-services-vision's Barcode): a code found in a frame, with its text.
 */
public class Barcode {
    public static final int ALL_FORMATS = 0;

    public int format;
    public String rawValue;
    public String displayValue;
}
