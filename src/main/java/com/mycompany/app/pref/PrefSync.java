package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 11 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefSync {
    public static boolean mIsSecret;
    public static boolean mSyncEnabled;
    public static boolean mSyncReady;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 11);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mIsSecret = pref.getBoolean("mIsSecret", false);
        mSyncEnabled = pref.getBoolean("mSyncEnabled", false);
        mSyncReady = pref.getBoolean("mSyncReady", false);
    }
}
