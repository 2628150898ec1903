/*
 * Stand-in for the play-services Cast API (not served), under its real package: a Cast receiver is a
 * device, not rebuilt here.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

/** Title and subtitle of a piece of media, and its kind (movie or photo). */
public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_PHOTO = 4;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final int mediaType;
    private final Bundle values = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }
}
