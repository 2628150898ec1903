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
    public static int mSenseBot2 = 100;
    public static int mSenseCenter2 = 100;
    public static int mSenseLeft2 = 100;
    public static int mSenseRight2 = 100;
    public static int mSenseTop2 = 100;
    public static boolean mTabDown2;
    public static boolean noExtraIcons;
    public static boolean recentClear;
    public static int recentMode = 1;
    public static String secondLang;
    public static boolean swipeNavi = true;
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
        mSenseBot2 = pref.getInt("mSenseBot2", 100);
        mSenseCenter2 = pref.getInt("mSenseCenter2", 100);
        mSenseLeft2 = pref.getInt("mSenseLeft2", 100);
        mSenseRight2 = pref.getInt("mSenseRight2", 100);
        mSenseTop2 = pref.getInt("mSenseTop2", 100);
        mTabDown2 = pref.getBoolean("mTabDown2", false);
        noExtraIcons = pref.getBoolean("noExtraIcons", false);
        recentClear = pref.getBoolean("recentClear", false);
        recentMode = pref.getInt("recentMode", 1);
        secondLang = pref.getString("secondLang", null);
        swipeNavi = pref.getBoolean("swipeNavi", true);
        upByPage = pref.getBoolean("upByPage", false);
    }
}
