package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 12 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefTts {
    public static boolean autoPlay;
    public static boolean F;
    public static boolean isKeypad;
    public static String mEngine;
    public static boolean mHandNoti = true;
    public static float mPitch = 1.0f;
    public static float mRate = 1.0f;
    public static boolean mTtsClick;
    public static boolean mTtsHand;
    /** The custom VPN server's address, "host:port" (server -1). */
    public static String mVpnConfig;
    /** The VPN switch. */
    public static boolean mVpnMode;
    /** The custom VPN server's name (server -1). */
    public static String mVpnName;
    /** The chosen VPN server: 0-15 free, 16-17 paid, -1 the custom one. */
    public static int mVpnServer;
    public static int naviMode;
    public static int statusMode;
    /** Set while speech is playing. */
    public static boolean ttsActive;
    public static boolean showControl;
    public static boolean ttsFloat;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 12);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        autoPlay = pref.getBoolean("autoPlay", false);
        F = pref.getBoolean("F", false);
        isKeypad = pref.getBoolean("isKeypad", false);
        mEngine = pref.getString("mEngine", null);
        mHandNoti = pref.getBoolean("mHandNoti", true);
        mPitch = pref.getFloat("mPitch", 1.0f);
        mRate = pref.getFloat("mRate", 1.0f);
        mTtsClick = pref.getBoolean("mTtsClick", false);
        mTtsHand = pref.getBoolean("mTtsHand", false);
        mVpnConfig = pref.getString("mVpnConfig", null);
        mVpnMode = pref.getBoolean("mVpnMode", false);
        mVpnName = pref.getString("mVpnName", null);
        mVpnServer = pref.getInt("mVpnServer", 0);
        naviMode = pref.getInt("naviMode", 0);
        statusMode = pref.getInt("statusMode", 0);
        showControl = pref.getBoolean("showControl", false);
        ttsFloat = pref.getBoolean("ttsFloat", false);
    }
}
