package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 8 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefRead {
    public static String mFontPath;
    public static boolean mGuideTsFile;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 8);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mFontPath = pref.getString("mFontPath", null);
        mGuideTsFile = pref.getBoolean("mGuideTsFile", true);
    }
}
