package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 7 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefPdf {
    public static boolean mGuideCrop;
    public static boolean mIconEnable = true;
    public static boolean mVideoIcon2 = true;
    public static int mViewMode;
    public static boolean mWindowSet;
    public static int mWindowValue;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 7);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mGuideCrop = pref.getBoolean("mGuideCrop", true);
        mIconEnable = pref.getBoolean("mIconEnable", true);
        mVideoIcon2 = pref.getBoolean("mVideoIcon2", true);
        mViewMode = pref.getInt("mViewMode", 2);
        mWindowSet = pref.getBoolean("mWindowSet", false);
        mWindowValue = pref.getInt("mWindowValue", 0);
    }
}
