package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 15 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefZone {
    public static boolean mGuideZone;
    public static int mScrollPos;
    public static int RETRY_LIMIT;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 15);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mGuideZone = pref.getBoolean("mGuideZone", true);
        mScrollPos = pref.getInt("mScrollPos", 0);
        RETRY_LIMIT = pref.getInt("RETRY_LIMIT", 3);
    }
}
