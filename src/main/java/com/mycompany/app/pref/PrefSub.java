/*
 * Copies six values of settings store 10 into public statics: false or 0 until load runs, then
 * each stored value or the default given beside its key.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 10 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefSub {
    public static boolean mGuideSub;
    public static boolean mShowSub;
    public static boolean mSubBack;
    public static int mSubColor;
    public static int mSubSize;
    public static boolean mUseAudio;

    /**
     * Builds a new PrefCore over store 10 on every call; load reads all six keys through one.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 10);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mGuideSub = pref.getBoolean("mGuideSub", true);
        mShowSub = pref.getBoolean("mShowSub", true);
        mSubBack = pref.getBoolean("mSubBack", false);
        mSubColor = pref.getInt("mSubColor", 0xFFFFFFFF);
        mSubSize = pref.getInt("mSubSize", 20);
        mUseAudio = pref.getBoolean("mUseAudio", true);
    }
}
