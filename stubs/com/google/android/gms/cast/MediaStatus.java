/*
 * Stand-in for the play-services Cast API (not served), under its real package: a Cast receiver is a
 * device, not rebuilt here.
 */
package com.google.android.gms.cast;

/** Queue repeat modes. */
public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;
}
