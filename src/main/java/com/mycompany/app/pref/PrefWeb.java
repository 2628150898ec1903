package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 14 of PrefSet.NAMES: browser settings as statics, read by load at start.
 */
public class PrefWeb {
    public static boolean allowCookie = true;
    public static String homePage = "file:///android_asset/shortcut.html";
    public static boolean thirdCookie;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 14);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        allowCookie = pref.getBoolean("allowCookie", true);
        thirdCookie = pref.getBoolean("thirdCookie", false);
    }
}
