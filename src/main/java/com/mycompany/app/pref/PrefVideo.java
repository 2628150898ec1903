package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 13 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefVideo {
    public static boolean mGuideIcon = true;
    public static boolean mGuidePlayer;
    public static int mLandLeft;
    public static int mLandRight;
    public static boolean mLoop;
    public static boolean mNotiAudio;
    public static boolean mNotiSet2 = true;
    public static boolean mNotiShow2 = true;
    public static int mPortLeft;
    public static int mPortRight;
    public static int mRatio2;
    public static int mRotate;
    public static int mTapCenter;
    public static int mTapLeft;
    public static int mTapRight;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 13);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mGuideIcon = pref.getBoolean("mGuideIcon", true);
        mGuidePlayer = pref.getBoolean("mGuidePlayer", true);
        mLandLeft = pref.getInt("mLandLeft", 300);
        mLandRight = pref.getInt("mLandRight", 300);
        mLoop = pref.getBoolean("mLoop", false);
        mNotiAudio = pref.getBoolean("mNotiAudio", true);
        mNotiSet2 = pref.getBoolean("mNotiSet2", true);
        mNotiShow2 = pref.getBoolean("mNotiShow2", true);
        mPortLeft = pref.getInt("mPortLeft", 200);
        mPortRight = pref.getInt("mPortRight", 200);
        mRatio2 = pref.getInt("mRatio2", 0);
        mRotate = pref.getInt("mRotate", 0);
        mTapCenter = pref.getInt("mTapCenter", 2);
        mTapLeft = pref.getInt("mTapLeft", 0);
        mTapRight = pref.getInt("mTapRight", 1);
    }
}
