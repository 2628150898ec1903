package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 12 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefTts {
    public static boolean autoPlay;
    public static boolean enabled;
    public static boolean F;
    public static boolean isKeypad;
    public static String mEngine;
    public static boolean mHandNoti = true;
    public static float mPitch = 1.0f;
    public static float mRate = 1.0f;
    public static boolean mTtsClick;
    public static boolean mTtsHand;
    public static boolean showControl;
    public static boolean ttsFloat;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 12);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        autoPlay = pref.getBoolean("autoPlay", false);
        enabled = pref.getBoolean("enabled", false);
        F = pref.getBoolean("F", false);
        isKeypad = pref.getBoolean("isKeypad", false);
        mEngine = pref.getString("mEngine", null);
        mHandNoti = pref.getBoolean("mHandNoti", true);
        mPitch = pref.getFloat("mPitch", 1.0f);
        mRate = pref.getFloat("mRate", 1.0f);
        mTtsClick = pref.getBoolean("mTtsClick", false);
        mTtsHand = pref.getBoolean("mTtsHand", false);
        showControl = pref.getBoolean("showControl", false);
        ttsFloat = pref.getBoolean("ttsFloat", false);
    }
}
