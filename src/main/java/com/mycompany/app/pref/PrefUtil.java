package com.mycompany.app.pref;

import android.content.Context;

/**
 * Per-list view flags, by list id (0-63): whether rows show thumbnails and information. Kept as
 * bits in PrefList (a set bit hides).
 */
public class PrefUtil {
    public static boolean isShowInfo(int id) {
        return (PrefList.mInfoHide & (1L << id)) == 0;
    }

    public static boolean isShowThumb(int id) {
        return (PrefList.mThumbHide & (1L << id)) == 0;
    }

    public static void setShowInfo(int id, Context context, boolean show) {
        PrefList.mInfoHide = show ? PrefList.mInfoHide & ~(1L << id) : PrefList.mInfoHide | (1L << id);
        PrefCore pref = PrefList.getPref(context, false);
        pref.setLong(PrefList.mInfoHide, "mInfoHide");
        pref.apply();
    }

    public static void setShowThumb(int id, Context context, boolean show) {
        PrefList.mThumbHide = show ? PrefList.mThumbHide & ~(1L << id) : PrefList.mThumbHide | (1L << id);
        PrefCore pref = PrefList.getPref(context, false);
        pref.setLong(PrefList.mThumbHide, "mThumbHide");
        pref.apply();
    }
}
