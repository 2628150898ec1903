/*
 * Reads twenty-two values of settings store 13 into public statics, and savePip writes back the
 * six that place the floating video window. Several fields start with a value other than load's
 * default (mGuidePlayer false against true, for one), so they read differently before and after
 * load.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 13 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefVideo {
    public static int mPipHeight;
    public static int mPipLeft;
    public static int mPipRight;
    public static int mPipTop;
    public static int mPipBottom;
    public static boolean mGuideIcon = true;
    public static boolean mGuidePlayer;
    public static int mLandLeft;
    public static int mLandRight;
    public static boolean mLoop;
    public static boolean mNotiAudio;
    public static boolean mNotiSet2 = true;
    public static boolean mNotiShow2 = true;
    public static boolean mNotiSize = true;
    public static int mPortLeft;
    public static int mPortRight;
    public static int mRatio2;
    public static int mRotate;
    public static int mTapCenter;
    public static int mTapLeft;
    public static int mTapRight;
    public static int mPipWidth;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 13);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        // load and savePip must pair each window field with the same one-letter key, or a saved
        // value is not found and comes back as 0.
        mPipHeight = pref.getInt("A", 0);
        mPipLeft = pref.getInt("B", 0);
        mPipRight = pref.getInt("C", 0);
        mPipTop = pref.getInt("D", 0);
        mPipBottom = pref.getInt("E", 0);
        mGuideIcon = pref.getBoolean("mGuideIcon", true);
        mGuidePlayer = pref.getBoolean("mGuidePlayer", true);
        // The side values default to 300 each in landscape and 200 each in portrait.
        mLandLeft = pref.getInt("mLandLeft", 300);
        mLandRight = pref.getInt("mLandRight", 300);
        mLoop = pref.getBoolean("mLoop", false);
        mNotiAudio = pref.getBoolean("mNotiAudio", true);
        mNotiSet2 = pref.getBoolean("mNotiSet2", true);
        mNotiShow2 = pref.getBoolean("mNotiShow2", true);
        mNotiSize = pref.getBoolean("mNotiSize", true);
        mPortLeft = pref.getInt("mPortLeft", 200);
        mPortRight = pref.getInt("mPortRight", 200);
        mRatio2 = pref.getInt("mRatio2", 0);
        mRotate = pref.getInt("mRotate", 0);
        // The three tap zones default to different values: left 0, right 1, centre 2.
        mTapCenter = pref.getInt("mTapCenter", 2);
        mTapLeft = pref.getInt("mTapLeft", 0);
        mTapRight = pref.getInt("mTapRight", 1);
        mPipWidth = pref.getInt("z", 0);
    }

    /**
     * Keeps where the floating video window is: its width and height, its gaps to the left, right,
     * top and bottom of the screen (stored under the keys z, A, B, C, D and E).
     */
    public static void savePip(Context context) {
        PrefCore pref = getPref(context, false);
        // Writes the statics as they stand, so the caller sets all six fields before calling.
        pref.putInt(mPipWidth, "z");
        pref.putInt(mPipHeight, "A");
        pref.putInt(mPipLeft, "B");
        pref.putInt(mPipRight, "C");
        pref.putInt(mPipTop, "D");
        pref.putInt(mPipBottom, "E");
        pref.apply();
    }
}
