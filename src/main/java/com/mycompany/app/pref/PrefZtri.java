/*
 * Reads eight values of settings store 17 into public statics. Each initial value equals load's
 * default for its key, so the statics read the same before load as after it on a store without
 * these keys.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 17 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefZtri {
    public static boolean mQuickAlways;
    public static boolean mQuickShow = true;
    public static boolean mReadAccent = true;
    /**
     * Both spans start at 5, here and in load.
     */
    public static int mSpanLand = 5;
    public static int mSpanPort = 5;
    public static String snsDataUrl = "";
    public static String snsLoadUrl = "";
    public static boolean useFloat;
    /**
     * A new PrefCore over store 17 per call.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 17);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mQuickAlways = pref.getBoolean("mQuickAlways", false);
        mQuickShow = pref.getBoolean("mQuickShow", true);
        mReadAccent = pref.getBoolean("mReadAccent", true);
        mSpanLand = pref.getInt("mSpanLand", 5);
        mSpanPort = pref.getInt("mSpanPort", 5);
        snsDataUrl = pref.getString("snsDataUrl", "");
        snsLoadUrl = pref.getString("snsLoadUrl", "");
        useFloat = pref.getBoolean("useFloat", false);
    }
}
