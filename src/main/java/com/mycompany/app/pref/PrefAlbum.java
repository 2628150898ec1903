package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 0 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefAlbum {
    public static boolean alwaysGesture;
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 0);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        alwaysGesture = pref.getBoolean("alwaysGesture", false);
    }
}
