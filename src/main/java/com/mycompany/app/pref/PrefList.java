package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 4 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefList {
    public static long mInfoHide;
    public static long mThumbHide;
    public static int sortOrder;
    public static int sortType;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 4);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mInfoHide = pref.getLong("mInfoHide", 0);
        mThumbHide = pref.getLong("mThumbHide", 0);
        sortOrder = pref.getInt("sortOrder", 0);
        sortType = pref.getInt("sortType", 0);
    }
}
