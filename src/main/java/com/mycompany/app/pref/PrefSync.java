/*
 * Reads fourteen values of settings store 11 into public statics and writes one back. load
 * overwrites every static, so a value set in memory before it is lost. saveMode persists
 * secretMode alone; none of the other statics are written here.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 11 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefSync {
    public static boolean castBlocked;
    public static String mDriveUrl;
    public static boolean mIntroDone;
    public static boolean mIsSecret;
    public static boolean mNoticeDone;
    /**
     * Starts true like load's default; every other initial value here also equals its default, so
     * reads before load match a store without these keys.
     */
    public static boolean mSplash = true;
    public static boolean mSyncEnabled;
    public static boolean mSyncFull;
    public static boolean mSyncReady;
    public static boolean secretMode;
    public static int sNormalTab;
    public static int sSecretTab;
    public static boolean sTabSync;
    public static boolean useSecretConfig;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 11);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        castBlocked = pref.getBoolean("castBlocked", false);
        // Null when no address is stored.
        mDriveUrl = pref.getString("mDriveUrl", null);
        mIntroDone = pref.getBoolean("mIntroDone", false);
        mIsSecret = pref.getBoolean("mIsSecret", false);
        mNoticeDone = pref.getBoolean("mNoticeDone", false);
        mSplash = pref.getBoolean("mSplash", true);
        mSyncEnabled = pref.getBoolean("mSyncEnabled", false);
        mSyncFull = pref.getBoolean("mSyncFull", false);
        mSyncReady = pref.getBoolean("mSyncReady", false);
        secretMode = pref.getBoolean("secretMode", false);
        // Both tab values are 0 when nothing is stored.
        sNormalTab = pref.getInt("sNormalTab", 0);
        sSecretTab = pref.getInt("sSecretTab", 0);
        sTabSync = pref.getBoolean("sTabSync", false);
        useSecretConfig = pref.getBoolean("useSecretConfig", false);
    }

    /**
     * Stores secretMode; with sync the value is on disk when this returns, for a screen about to
     * start.
     */
    public static void saveMode(Context context, boolean sync) {
        // A fresh PrefCore per call; the flag's key is the field's name, the same key load reads.
        PrefCore pref = getPref(context, false);
        pref.setBoolean("secretMode", secretMode);
        if (sync) {
            pref.edit().commit();
        } else {
            pref.apply();
        }
    }
}
