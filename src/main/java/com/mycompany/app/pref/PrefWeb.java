package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 14 of PrefSet.NAMES: browser settings as statics, read by load at start.
 */
public class PrefWeb {
    public static boolean allowCookie = true;
    /** The bars' colour (0 the theme's). */
    public static int barColor;
    /** Dark icons on see-through bars are turned light. */
    public static boolean barDark;
    /** See-through system bars. */
    public static boolean barTrans;
    public static String homePage = "file:///android_asset/shortcut.html";
    public static boolean thirdCookie;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 14);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        allowCookie = pref.getBoolean("allowCookie", true);
        barColor = pref.getInt("barColor", 0);
        barDark = pref.getBoolean("barDark", false);
        barTrans = pref.getBoolean("barTrans", false);
        thirdCookie = pref.getBoolean("thirdCookie", false);
    }
}
