/*
 * Reads settings store 14 into public statics at start; nothing here writes them back. Besides
 * copying keys, load derives headColor and headStyle from the stored mHeadIndex through
 * MainUtil.applyHeadIndex, so neither has a key of its own. homePage is not read at all.
 */
package com.mycompany.app.pref;

import android.content.Context;

import com.mycompany.app.main.MainUtil;

/**
 * Settings store 14 of PrefSet.NAMES: browser settings as statics, read by load at start.
 */
public class PrefWeb {
    /**
     * Every initial value here equals load's default for its key, so code that reads these statics
     * before load sees what a store without the keys would give; a default changed in one place
     * has to change in the other.
     */
    public static boolean adBlock = true;
    public static boolean allowCookie = true;
    /** The bars' colour (0 the theme's). */
    public static int barColor;
    /** Dark icons on see-through bars are turned light. */
    public static boolean barDark;
    /** See-through system bars. */
    public static boolean barTrans;
    public static boolean blackMode;
    public static int clipMode;
    public static int clipType;
    public static boolean deskMode;
    public static boolean fitSystem;
    public static boolean fixedScreen;
    public static boolean fullScreen;
    /** The head bar's colour and content style, from mHeadIndex (MainUtil.applyHeadIndex). */
    public static int headColor = 0xFFFFFFFF;
    public static int headStyle = 1;
    public static int historyMode = 1;
    /** Days the history is kept (0 none, -1 always). */
    public static int historyTime = -1;
    /**
     * load never reads homePage, so it keeps this value unless other code assigns it.
     */
    public static String homePage = "file:///android_asset/shortcut.html";
    public static int mFullMode;
    public static boolean mFullUse;
    public static int mHeadIndex;
    public static boolean mQuickBack;
    public static boolean mQuickStyle;
    public static boolean mQuickTheme;
    /** The lists whose pages open in a new tab (MainUtil.checkOpenMode: 16 bookmarks, 32 site lists). */
    public static int mOpenNew;
    public static int mTabBar2 = 2;
    public static boolean mTabMulti;
    public static boolean noBottomMargin;
    public static boolean O;
    public static boolean P;
    public static boolean quickLayout;
    public static boolean s;
    public static int searchMode = 4;
    public static int searchTypes = 30;
    public static int swipeDownAction;
    public static int swipeUpAction;
    public static int themeMode;
    public static boolean thirdCookie;
    public static boolean u;
    public static boolean userScript = true;
    public static boolean v;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 14);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        // Each key is the field's name except historyTime's; a missing key gives the default
        // beside it.
        adBlock = pref.getBoolean("adBlock", true);
        allowCookie = pref.getBoolean("allowCookie", true);
        barColor = pref.getInt("barColor", 0);
        barDark = pref.getBoolean("barDark", false);
        barTrans = pref.getBoolean("barTrans", false);
        blackMode = pref.getBoolean("blackMode", false);
        clipMode = pref.getInt("clipMode", 0);
        clipType = pref.getInt("clipType", 0);
        deskMode = pref.getBoolean("deskMode", false);
        fitSystem = pref.getBoolean("fitSystem", false);
        fixedScreen = pref.getBoolean("fixedScreen", false);
        fullScreen = pref.getBoolean("fullScreen", false);
        historyMode = pref.getInt("historyMode", 1);
        // Stored under mHistoryTime, not the field's name; -1 matches the field's initial value.
        historyTime = pref.getInt("mHistoryTime", -1);
        mFullMode = pref.getInt("mFullMode", 0);
        mFullUse = pref.getBoolean("mFullUse", false);
        mHeadIndex = pref.getInt("mHeadIndex", 0);
        // Must come after mHeadIndex is read. applyHeadIndex works from the static, so calling it
        // earlier would apply the previous index, or 0 on the first load.
        MainUtil.applyHeadIndex();
        mQuickBack = pref.getBoolean("mQuickBack", false);
        mQuickStyle = pref.getBoolean("mQuickStyle", false);
        mQuickTheme = pref.getBoolean("mQuickTheme", false);
        // A set of list flags (16, 32, as the field says); the default 0 opens no list's pages in
        // a new tab.
        mOpenNew = pref.getInt("mOpenNew", 0);
        mTabBar2 = pref.getInt("mTabBar2", 2);
        mTabMulti = pref.getBoolean("mTabMulti", false);
        noBottomMargin = pref.getBoolean("noBottomMargin", false);
        O = pref.getBoolean("O", false);
        P = pref.getBoolean("P", false);
        quickLayout = pref.getBoolean("quickLayout", false);
        s = pref.getBoolean("s", false);
        // searchMode 4 and searchTypes 30 repeat the fields' initial values.
        searchMode = pref.getInt("searchMode", 4);
        searchTypes = pref.getInt("searchTypes", 30);
        swipeDownAction = pref.getInt("swipeDownAction", 0);
        swipeUpAction = pref.getInt("swipeUpAction", 0);
        themeMode = pref.getInt("themeMode", 0);
        thirdCookie = pref.getBoolean("thirdCookie", false);
        u = pref.getBoolean("u", false);
        userScript = pref.getBoolean("userScript", true);
        v = pref.getBoolean("v", false);
    }
}
