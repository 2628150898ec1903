/*
 * Reads settings store 16 into public statics, and save writes back the three search-engine
 * values. Every initial value equals load's default for its key, so code that runs before load
 * sees what a store without these keys would give; changing a default means changing both places.
 * save writes mSearchType2, mSearchPath and mSearchIndex as they stand in memory, so callers set
 * them first.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 16 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefZtwo {
    public static int agentType;
    public static boolean mPageStack;
    public static boolean hideFlt;
    public static int mPageLimit = 10;
    public static boolean keepScroll;
    public static boolean localeNoti;
    public static boolean localeTrans;
    public static boolean mGuideSearch = true;
    public static boolean mHideToolbar;
    public static String mIconUrl = "https://www.google.com/s2/favicons?sz=64&domain_url=";
    public static int mNewsLang2;
    public static String mNewsSearch;
    public static int mNewsTopic;
    public static String mNewsUrl = "https://news.google.com/rss";
    public static boolean mQuickDown2;
    public static int mSearchIndex;
    /** The own search engine's address chosen (mSearchType2 above 100). */
    public static String mSearchPath;
    /** The search engine: an index of MainConst.searchUrlPrefixes, or 100 and more for an own one. */
    public static int mSearchType2 = 4;
    /**
     * The five sense values share the default 100, both here and in load.
     */
    public static int mSenseBot2 = 100;
    public static int mSenseCenter2 = 100;
    public static int mSenseLeft2 = 100;
    public static int mSenseRight2 = 100;
    public static int mSenseTop2 = 100;
    public static boolean mTabDown2;
    public static boolean noExtraIcons;
    public static boolean recentClear;
    public static int recentLimit = 10;
    public static int recentMode = 1;
    public static String secondLang;
    /** The start page shows the news. */
    public static boolean showNews;
    public static boolean swipeNavi = true;
    public static boolean useVideoSpeed;
    public static float videoSpeed = 1.0f;
    public static boolean upByPage;
    public static boolean useAutoComplete = true;
    public static boolean videoPlayer = true;
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 16);
    }

    /**
     * Assigns every static, so values set in memory before load are replaced.
     */
    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        agentType = pref.getInt("agentType", 0);
        // mPageStack and mPageLimit are stored under the keys G and I, not their field names.
        // Renaming the fields keeps the data; changing the keys loses it and brings back the
        // defaults.
        mPageStack = pref.getBoolean("G", false);
        hideFlt = pref.getBoolean("hideFlt", false);
        mPageLimit = pref.getInt("I", 10);
        keepScroll = pref.getBoolean("keepScroll", false);
        localeNoti = pref.getBoolean("localeNoti", false);
        localeTrans = pref.getBoolean("localeTrans", false);
        mGuideSearch = pref.getBoolean("mGuideSearch", true);
        mHideToolbar = pref.getBoolean("mHideToolbar", false);
        mIconUrl = pref.getString("mIconUrl", "https://www.google.com/s2/favicons?sz=64&domain_url=");
        mNewsLang2 = pref.getInt("mNewsLang2", 0);
        // mNewsSearch, mSearchPath and secondLang are null when nothing is stored, so readers have
        // to allow for null.
        mNewsSearch = pref.getString("mNewsSearch", null);
        mNewsTopic = pref.getInt("mNewsTopic", 0);
        mNewsUrl = pref.getString("mNewsUrl", "https://news.google.com/rss");
        mQuickDown2 = pref.getBoolean("mQuickDown2", false);
        mSearchIndex = pref.getInt("mSearchIndex", 0);
        mSearchPath = pref.getString("mSearchPath", null);
        // 4 is the engine index used when none was ever chosen.
        mSearchType2 = pref.getInt("mSearchType2", 4);
        mSenseBot2 = pref.getInt("mSenseBot2", 100);
        mSenseCenter2 = pref.getInt("mSenseCenter2", 100);
        mSenseLeft2 = pref.getInt("mSenseLeft2", 100);
        mSenseRight2 = pref.getInt("mSenseRight2", 100);
        mSenseTop2 = pref.getInt("mSenseTop2", 100);
        mTabDown2 = pref.getBoolean("mTabDown2", false);
        noExtraIcons = pref.getBoolean("noExtraIcons", false);
        recentClear = pref.getBoolean("recentClear", false);
        // recentLimit 10 and recentMode 1, as in the fields.
        recentLimit = pref.getInt("recentLimit", 10);
        recentMode = pref.getInt("recentMode", 1);
        secondLang = pref.getString("secondLang", null);
        showNews = pref.getBoolean("showNews", false);
        swipeNavi = pref.getBoolean("swipeNavi", true);
        useVideoSpeed = pref.getBoolean("useVideoSpeed", false);
        // Read with getFloat; 1.0 when nothing is stored.
        videoSpeed = pref.getFloat("videoSpeed", 1.0f);
        upByPage = pref.getBoolean("upByPage", false);
        useAutoComplete = pref.getBoolean("useAutoComplete", true);
        videoPlayer = pref.getBoolean("videoPlayer", true);
    }

    /** Keeps the search engine chosen (type, own engine's address and index). */
    public static void save(Context context) {
        PrefCore pref = getPref(context, false);
        // The three are saved together: mSearchPath and mSearchIndex matter only when mSearchType2
        // is 100 or more, so the address and index go with the type that uses them.
        pref.putInt(mSearchType2, "mSearchType2");
        pref.putString(mSearchPath, "mSearchPath");
        pref.putInt(mSearchIndex, "mSearchIndex");
        pref.apply();
    }
}
