/*
 * Holds the settings of store 3 in static fields. load replaces each field with the value stored
 * under a key of the same name, or with its default when that key is missing.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 3 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefImage {
    public static int mBackColor;
    public static float mBackPos;
    public static boolean mFitScreen;
    public static int mLastIndex;
    public static String mLastPath;
    public static boolean mReverse;
    public static int mRotate;
    public static int mViewMode;

    /**
     * The flag is ignored; each call makes a new PrefCore on index 3, so one instance's puts are
     * saved only by that instance's apply.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 3);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mBackColor = pref.getInt("mBackColor", 0xFF000000);
        mBackPos = pref.getFloat("mBackPos", 0f);
        mFitScreen = pref.getBoolean("mFitScreen", true);
        mLastIndex = pref.getInt("mLastIndex", 0);
        mLastPath = pref.getString("mLastPath", null);
        mReverse = pref.getBoolean("mReverse", false);
        mRotate = pref.getInt("mRotate", 0);
        mViewMode = pref.getInt("mViewMode", 0);
    }
}
