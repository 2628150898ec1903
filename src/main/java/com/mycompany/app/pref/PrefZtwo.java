package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 16 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefZtwo {
    public static int agentType;
    public static boolean G;
    public static int I = 10;
    public static boolean keepScroll;
    public static boolean mHideToolbar;
    public static boolean mTabDown2;
    public static boolean noExtraIcons;
    public static boolean recentClear;
    public static int recentMode = 1;
    public static String secondLang;
    /** The start page shows the news. */
    public static boolean showNews;
    public static boolean swipeNavi = true;
    public static int swipeSens1 = 100;
    public static int swipeSens2 = 100;
    public static int swipeSens3 = 100;
    public static int swipeSens4 = 100;
    public static int swipeSensDefault = 100;
    public static boolean upByPage;
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 16);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        agentType = pref.getInt("agentType", 0);
        G = pref.getBoolean("G", false);
        I = pref.getInt("I", 10);
        keepScroll = pref.getBoolean("keepScroll", false);
        mHideToolbar = pref.getBoolean("mHideToolbar", false);
        mTabDown2 = pref.getBoolean("mTabDown2", false);
        noExtraIcons = pref.getBoolean("noExtraIcons", false);
        recentClear = pref.getBoolean("recentClear", false);
        recentMode = pref.getInt("recentMode", 1);
        secondLang = pref.getString("secondLang", null);
        showNews = pref.getBoolean("showNews", false);
        swipeNavi = pref.getBoolean("swipeNavi", true);
        swipeSens1 = pref.getInt("swipeSens1", 100);
        swipeSens2 = pref.getInt("swipeSens2", 100);
        swipeSens3 = pref.getInt("swipeSens3", 100);
        swipeSens4 = pref.getInt("swipeSens4", 100);
        swipeSensDefault = pref.getInt("swipeSensDefault", 100);
        upByPage = pref.getBoolean("upByPage", false);
    }
}
