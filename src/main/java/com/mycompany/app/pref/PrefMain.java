/*
 * Holds the settings of store 5 in static fields. load replaces each one from the key of the same
 * name, and every default it passes equals the field's initializer, so values read before load
 * match an empty store.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 5 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefMain {
    /**
     * Defaults to "0,1,2", a comma-separated string of three entries.
     */
    public static String addrBarItems = "0,1,2";
    public static String barItems;
    public static String bottomBarItems;
    public static int cutoutHeight;
    public static int menuColumns = 5;
    public static String menuItems;
    public static boolean mGuideWall = true;
    public static int mMenuType;
    public static int mShowAdsCast;
    public static int s;
    public static String topBarItems;
    public static boolean useCast = true;
    /**
     * The flag is ignored; a new PrefCore for index 5 is made on each call, so puts on one
     * instance are saved only by that instance's apply.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 5);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        addrBarItems = pref.getString("addrBarItems", "0,1,2");
        barItems = pref.getString("barItems", null);
        bottomBarItems = pref.getString("bottomBarItems", null);
        cutoutHeight = pref.getInt("cutoutHeight", 0);
        // Defaults to 5 both before and after load when nothing is stored.
        menuColumns = pref.getInt("menuColumns", 5);
        menuItems = pref.getString("menuItems", null);
        mGuideWall = pref.getBoolean("mGuideWall", true);
        mMenuType = pref.getInt("mMenuType", 0);
        mShowAdsCast = pref.getInt("mShowAdsCast", 0);
        s = pref.getInt("s", 0);
        topBarItems = pref.getString("topBarItems", null);
        useCast = pref.getBoolean("useCast", true);
    }
}
