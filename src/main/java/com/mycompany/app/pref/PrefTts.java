package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 12 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefTts {
    public static boolean isKeypad;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 12);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        isKeypad = pref.getBoolean("isKeypad", false);
    }
}
