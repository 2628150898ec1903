package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 17 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefZtri {
    public static boolean mReadAccent = true;
    public static String snsDataUrl = "";
    public static String snsLoadUrl = "";
    public static boolean useFloat;
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 17);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mReadAccent = pref.getBoolean("mReadAccent", true);
        snsDataUrl = pref.getString("snsDataUrl", "");
        snsLoadUrl = pref.getString("snsLoadUrl", "");
        useFloat = pref.getBoolean("useFloat", false);
    }
}
