package com.mycompany.app.pref;

import android.content.Context;

/**
 * Settings store 4 of PrefSet.NAMES: its values as statics, read by load at start.
 */
public class PrefList {
    /** The download list's mode (0 the downloads themselves). */
    public static int downMode;
    /** The list screens' style, compared by a list to see whether it must be rebuilt. */
    public static int listStyle;
    /** Show where an album, PDF or archive was left off. */
    public static boolean mAlbumContinue = true;
    /** Keep the item opened last in view. */
    public static boolean mAlbumRecent = true;
    public static int mBookDownType;
    public static int mCastType;
    public static long mInfoHide;
    /**
     * One value per list type (its index), from the key "mListSet" and the type: its sort, order,
     * grouping and whether the opened item is kept in view (PrefUtil reads and writes it).
     */
    public static final int[] mListSet = new int[40];
    public static long mThumbHide;
    /** The kind of files the album list shows: 1 albums, 2 PDFs, 3 archives. */
    public static int mViewType = 1;
    public static int sortOrder;
    public static int sortType;

    public static PrefCore getPref(Context context, boolean unused) {
        return new PrefCore(context, 4);
    }

    public static void load(Context context) {
        PrefCore pref = getPref(context, false);
        downMode = pref.getInt("downMode", 0);
        listStyle = pref.getInt("listStyle", 0);
        mAlbumContinue = pref.getBoolean("mAlbumContinue", true);
        mAlbumRecent = pref.getBoolean("mAlbumRecent", true);
        mBookDownType = pref.getInt("mBookDownType", 0);
        mCastType = pref.getInt("mCastType", 0);
        mInfoHide = pref.getLong("mInfoHide", 0);
        for (int i = 0; i < mListSet.length; i++) {
            mListSet[i] = pref.getInt("mListSet" + i, PrefUtil.getDefaultSet(i));
        }
        mThumbHide = pref.getLong("mThumbHide", 0);
        mViewType = pref.getInt("mViewType", 1);
        sortOrder = pref.getInt("sortOrder", 0);
        sortType = pref.getInt("sortType", 0);
    }
}
