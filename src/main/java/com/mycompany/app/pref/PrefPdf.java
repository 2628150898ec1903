/*
 * Holds the settings of store 7 in static fields that load replaces from keys of the same names.
 * For mGuideCrop and mViewMode the default passed to load, true and 2, differs from the field's
 * initializer, so a read before load sees false and 0.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 7 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefPdf {
    public static int bottomBarHeight;
    public static int mFilterDay;
    public static boolean mFilterInit = true;
    /** Where filter lists are fetched from when set (a local server), in place of their own hosts. */
    public static String mFilterServer;
    public static long mFilterTime;
    public static boolean mGuideCrop;
    public static boolean mPdfOption;
    public static boolean mIconEnable = true;
    public static boolean mVideoIcon2 = true;
    public static int mViewMode;
    public static int topBarHeight;
    public static boolean useWindowMode;
    public static boolean webDebugOff;
    public static int windowMode;

    /**
     * The flag is ignored; each call makes a new PrefCore on store index 7.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 7);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        bottomBarHeight = pref.getInt("bottomBarHeight", 0);
        mFilterDay = pref.getInt("mFilterDay", 0);
        mFilterInit = pref.getBoolean("mFilterInit", true);
        mFilterServer = pref.getString("mFilterServer", null);
        // 0 when no time has been stored.
        mFilterTime = pref.getLong("mFilterTime", 0L);
        mGuideCrop = pref.getBoolean("mGuideCrop", true);
        mPdfOption = pref.getBoolean("mPdfOption", false);
        mIconEnable = pref.getBoolean("mIconEnable", true);
        mVideoIcon2 = pref.getBoolean("mVideoIcon2", true);
        // With no stored value this yields 2, not the initializer's 0.
        mViewMode = pref.getInt("mViewMode", 2);
        topBarHeight = pref.getInt("topBarHeight", 0);
        useWindowMode = pref.getBoolean("useWindowMode", false);
        webDebugOff = pref.getBoolean("webDebugOff", false);
        windowMode = pref.getInt("windowMode", 0);
    }
}
