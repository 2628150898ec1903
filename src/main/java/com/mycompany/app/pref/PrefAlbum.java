/*
 * Holds the settings of store 0 in static fields that other code reads directly. load fills them
 * from storage. Until load runs, each field keeps its initializer, which for every key here equals
 * the default that load passes. save writes back only the two translation fields.
 */
package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 0 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefAlbum {
    public static boolean mGuideDown = true;
    public static int mImageType = 126;
    public static String mAdguardAdd;
    public static boolean mBlockGes;
    public static String mFilterAdd;
    /** The filter list's add button is marked until first pressed. */
    public static boolean mFilterNoti2 = true;
    public static boolean mGuideTab = true;
    public static String mLangCode;
    public static int mLangMode;
    public static boolean mNotiBook = true;
    public static boolean mNotiClean;
    public static String mTransCode;
    public static String mTransHost = "https://translate.googleapis.com";
    public static int mTransIcon;
    public static int mTransMode;
    public static String sAlbumPath;
    public static String sAlbumUri;
    public static String transLang;

    /**
     * The flag is ignored; each call makes a new PrefCore on store index 0 with its own editor.
     */
    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 0);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        mGuideDown = pref.getBoolean("mGuideDown", true);
        mImageType = pref.getInt("mImageType", 126);
        // The stored key differs from the field name here and for mFilterAdd, because it carries a
        // numeric suffix.
        mAdguardAdd = pref.getString("mAdguardAdd2", null);
        mBlockGes = pref.getBoolean("mBlockGes", false);
        mFilterAdd = pref.getString("mFilterAdd4", null);
        mFilterNoti2 = pref.getBoolean("mFilterNoti2", true);
        mGuideTab = pref.getBoolean("mGuideTab", true);
        mLangCode = pref.getString("mLangCode", null);
        mLangMode = pref.getInt("mLangMode", 0);
        mNotiBook = pref.getBoolean("mNotiBook", true);
        mNotiClean = pref.getBoolean("mNotiClean", false);
        mTransCode = pref.getString("mTransCode", null);
        mTransHost = pref.getString("mTransHost", "https://translate.googleapis.com");
        mTransIcon = pref.getInt("mTransIcon", 0);
        mTransMode = pref.getInt("mTransMode", 0);
        sAlbumPath = pref.getString("sAlbumPath", null);
        sAlbumUri = pref.getString("sAlbumUri", null);
        transLang = pref.getString("transLang", null);
    }

    /**
     * Writes the translation language and code (transLang, mTransCode).
     */
    public static void save(Context context) {
        PrefCore pref = getPref(context, false);
        // PrefCore.putString takes the value first and the key second.
        pref.putString(transLang, "transLang");
        pref.putString(mTransCode, "mTransCode");
        // Both puts go out together through one apply, which updates memory at once and writes to
        // disk in the background.
        pref.apply();
    }
}
