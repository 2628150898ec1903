/*
 * Reads settings store 15 into public statics; nothing here writes them back. Most defaults are
 * constants written twice, once as the field's initial value and once in load, so fields read
 * before load hold the initial values. The eight area sizes take their defaults from MainApp's
 * values at the moment load runs. The web scroll position is stored under the key s rather than
 * under its field name.
 */
package com.mycompany.app.pref;

import android.content.Context;

import com.mycompany.app.main.MainApp;

/**
 * Settings store 15 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefZone {
    public static int centerSwipe;
    /** Width in pixels of the edge a back or forward swipe starts from. */
    public static int leftEdge = 60;
    public static int leftSwipe;
    public static boolean loadImage = true;
    public static boolean localRes;
    public static int mBarPos;
    public static int mGesBot = 1;
    public static int mGesCenter = 2;
    public static int mGesDnLt3;
    public static int mGesDnRt3;
    public static int mGesLeft;
    public static int mGesRight;
    public static int mGesTop = 1;
    public static int mGesUpLt3;
    public static int mGesUpRt3;
    /**
     * Holds false until load runs; load's default is true.
     */
    public static boolean mGuideZone;
    public static int mLandAreaBot;
    public static int mLandAreaLeft;
    public static int mLandAreaRight;
    public static int mLandAreaTop;
    /**
     * 0x1F sets bits 0 to 4, the same value load uses as its default.
     */
    public static int mPopupFlags = 0x1F;
    public static int mPortAreaBot;
    public static int mPortAreaLeft;
    public static int mPortAreaRight;
    public static int mPortAreaTop;
    public static int mScrollPos;
    /** Which engines are offered, 1 or 0 each, joined by '/'. */
    public static String mSearchUse2;
    /** The link menu's new marks (download, share) are shown until one of them is used. */
    public static boolean mSpcNoti = true;
    public static boolean mSwipeDelete = true;
    public static int mTabListType = 1;
    public static boolean mTabMiniMode;
    public static int mTabMode;
    public static boolean mTabSwipe;
    public static boolean mTabUndelete = true;
    /**
     * 0 until load runs, then the stored value or 3.
     */
    public static int RETRY_LIMIT;
    public static int rightEdge = 60;
    public static int rightSwipe;
    public static int mWebScrollPos;
    public static int scrollBarPos;
    public static boolean showDownState = true;
    public static int textZoom = 100;
    public static int upButtonPos;
    public static boolean useZone;
    public static int zoneType;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 15);
    }

    /**
     * Every static is assigned here, so values set in memory before load are replaced.
     */
    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        centerSwipe = pref.getInt("centerSwipe", 0);
        leftEdge = pref.getInt("leftEdge", 60);
        leftSwipe = pref.getInt("leftSwipe", 0);
        loadImage = pref.getBoolean("loadImage", true);
        localRes = pref.getBoolean("localRes", false);
        mBarPos = pref.getInt("mBarPos", 0);
        mGesBot = pref.getInt("mGesBot", 1);
        mGesCenter = pref.getInt("mGesCenter", 2);
        mGesDnLt3 = pref.getInt("mGesDnLt3", 0);
        mGesDnRt3 = pref.getInt("mGesDnRt3", 0);
        mGesLeft = pref.getInt("mGesLeft", 0);
        mGesRight = pref.getInt("mGesRight", 0);
        mGesTop = pref.getInt("mGesTop", 1);
        mGesUpLt3 = pref.getInt("mGesUpLt3", 0);
        mGesUpRt3 = pref.getInt("mGesUpRt3", 0);
        mGuideZone = pref.getBoolean("mGuideZone", true);
        // Read from MainApp when load runs, so MainApp's area sizes need to be set before then; a
        // stored value always wins over them.
        mLandAreaBot = pref.getInt("mLandAreaBot", MainApp.areaTopBot);
        mLandAreaLeft = pref.getInt("mLandAreaLeft", MainApp.areaLandSide);
        mLandAreaRight = pref.getInt("mLandAreaRight", MainApp.areaLandSide);
        mLandAreaTop = pref.getInt("mLandAreaTop", MainApp.areaTopBot);
        mPopupFlags = pref.getInt("mPopupFlags", 0x1F);
        mPortAreaBot = pref.getInt("mPortAreaBot", MainApp.areaTopBot);
        // Each portrait side defaults to half the portrait width, rounded down by integer
        // division: a width of 301 gives 150 for the left side and 150 for the right.
        mPortAreaLeft = pref.getInt("mPortAreaLeft", MainApp.areaPortWidth / 2);
        mPortAreaRight = pref.getInt("mPortAreaRight", MainApp.areaPortWidth / 2);
        mPortAreaTop = pref.getInt("mPortAreaTop", MainApp.areaTopBot);
        mScrollPos = pref.getInt("mScrollPos", 0);
        // Null when no engine list is stored; readers have to allow for it.
        mSearchUse2 = pref.getString("mSearchUse2", null);
        mSpcNoti = pref.getBoolean("mSpcNoti", true);
        mSwipeDelete = pref.getBoolean("mSwipeDelete", true);
        mTabListType = pref.getInt("mTabListType", 1);
        mTabMiniMode = pref.getBoolean("mTabMiniMode", false);
        mTabMode = pref.getInt("mTabMode", 0);
        mTabSwipe = pref.getBoolean("mTabSwipe", false);
        mTabUndelete = pref.getBoolean("mTabUndelete", true);
        RETRY_LIMIT = pref.getInt("RETRY_LIMIT", 3);
        // Both edges default to 60, in the fields and here.
        rightEdge = pref.getInt("rightEdge", 60);
        rightSwipe = pref.getInt("rightSwipe", 0);
        // Key s, not the field's name; changing the key loses stored positions and brings back 0.
        mWebScrollPos = pref.getInt("s", 0);
        scrollBarPos = pref.getInt("scrollBarPos", 0);
        showDownState = pref.getBoolean("showDownState", true);
        // 100 by default, in the field and here.
        textZoom = pref.getInt("textZoom", 100);
        upButtonPos = pref.getInt("upButtonPos", 0);
        useZone = pref.getBoolean("useZone", false);
        zoneType = pref.getInt("zoneType", 0);
    }
}
