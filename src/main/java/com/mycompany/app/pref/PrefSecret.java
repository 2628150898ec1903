/*
 * Holds the settings of store 9 in static fields that load fills from keys of the same names.
 * Every default matches the initializer: false, 0 or 0L.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 9 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefSecret {
    public static boolean lockSecretOnly;
    public static long lockTime;
    public static boolean mLastQuick;
    public static int mLockType;
    public static long secretTime;

    /**
     * The flag is ignored; each call makes a new PrefCore on index 9.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 9);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        lockSecretOnly = pref.getBoolean("lockSecretOnly", false);
        lockTime = pref.getLong("lockTime", 0);
        mLastQuick = pref.getBoolean("mLastQuick", false);
        mLockType = pref.getInt("mLockType", 0);
        secretTime = pref.getLong("secretTime", 0L);
    }
}
