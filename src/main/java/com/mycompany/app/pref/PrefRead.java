/*
 * Holds the settings of store 8 in static fields that load replaces from keys of the same names.
 * For mGuideDown, mGuideTsFile and mGuideTxt, load's default is true while the initializer is
 * false, so a read before load differs from a read after load on an empty store.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 8 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefRead {
    public static boolean mAutoSpeak;
    public static boolean mAutoTrans;
    public static boolean mBoldText;
    public static String mFontPath;
    public static boolean mGuideCap2 = true;
    public static boolean mGuideDown;
    /** The filter list's guide shows until it is dismissed. */
    public static boolean mGuideFilter = true;
    public static boolean mGuideLicense = true;
    public static boolean mGuideRead = true;
    public static boolean mGuideTsFile;
    public static boolean mGuideTxt;
    public static boolean mNoticeSpeak = true;
    /**
     * Defaults to 100 both before and after load when nothing is stored.
     */
    public static int mTextSize = 100;
    public static boolean mUseFont;
    public static boolean useDownList;

    /**
     * The flag is ignored; each call makes a new PrefCore on store index 8.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 8);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mAutoSpeak = pref.getBoolean("mAutoSpeak", false);
        mAutoTrans = pref.getBoolean("mAutoTrans", false);
        mBoldText = pref.getBoolean("mBoldText", false);
        mFontPath = pref.getString("mFontPath", null);
        mGuideCap2 = pref.getBoolean("mGuideCap2", true);
        // Missing keys give true here, unlike the field's initial false.
        mGuideDown = pref.getBoolean("mGuideDown", true);
        mGuideFilter = pref.getBoolean("mGuideFilter", true);
        mGuideLicense = pref.getBoolean("mGuideLicense", true);
        mGuideRead = pref.getBoolean("mGuideRead", true);
        mGuideTsFile = pref.getBoolean("mGuideTsFile", true);
        mGuideTxt = pref.getBoolean("mGuideTxt", true);
        mNoticeSpeak = pref.getBoolean("mNoticeSpeak", true);
        mTextSize = pref.getInt("mTextSize", 100);
        mUseFont = pref.getBoolean("mUseFont", false);
        useDownList = pref.getBoolean("useDownList", false);
    }
}
