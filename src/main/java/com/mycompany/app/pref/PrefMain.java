package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 5 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefMain {
    public static String barItems;
    public static int cutoutHeight;
    public static int menuColumns = 5;
    public static String menuItems;
    public static int mMenuType;
    public static int mShowAdsCast;
    public static int s;
    public static boolean useCast = true;
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 5);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        barItems = pref.getString("barItems", null);
        cutoutHeight = pref.getInt("cutoutHeight", 0);
        menuColumns = pref.getInt("menuColumns", 5);
        menuItems = pref.getString("menuItems", null);
        mMenuType = pref.getInt("mMenuType", 0);
        mShowAdsCast = pref.getInt("mShowAdsCast", 0);
        s = pref.getInt("s", 0);
        useCast = pref.getBoolean("useCast", true);
    }
}
