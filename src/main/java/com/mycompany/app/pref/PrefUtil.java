package com.mycompany.app.pref;

import android.content.Context;

/**
 * Per-list settings, by list id: whether rows show thumbnails and information (bits of PrefList's
 * mThumbHide and mInfoHide, a set bit hides, ids 0-63); for the list screens (ids below 40, their
 * list type) the sort (bits 0-3 of PrefList.mListSet: 0 name, 1 date, 2 size), descending (bit 4),
 * the grouping (bits 5-6: 0 none, 1 by day, 2 by folder or site). Other ids share PrefList.sortType
 * and sortOrder.
 */
public class PrefUtil {
    public static final int SORT_NAME = 0;
    public static final int SORT_DATE = 1;
    public static final int SORT_SIZE = 2;
    public static final int GROUP_NONE = 0;
    public static final int GROUP_DATE = 1;
    public static final int GROUP_FOLDER = 2;

    private static int get(int listType) {
        return isListType(listType) ? PrefList.mListSet[listType] : getDefaultSet(listType);
    }

    /** History and downloads come newest first, by day; rules and agents newest first. */
    public static int getDefaultSet(int listType) {
        switch (listType) {
            case 18:
            case 29:
                return SORT_DATE | 0x10 | (GROUP_DATE << 5);
            case 24:
            case 33:
                return SORT_DATE | 0x10;
            default:
                return SORT_NAME;
        }
    }

    public static int getGroupType(int listType) {
        return (get(listType) >> 5) & 0x3;
    }

    public static int getSortType(int listType) {
        return isListType(listType) ? get(listType) & 0xF : PrefList.sortType;
    }

    /** The lists are all shown as rows. */
    public static int getViewType(int listType) {
        return 0;
    }

    /** The focused item's group title takes the focus colour (albums, PDFs, archives). */
    public static boolean isFocusColor(int listType) {
        return listType == 1 || listType == 2 || listType == 3;
    }

    /** The opened item kept in view: the albums' PrefList.mAlbumRecent (their more menu's item 2). */
    public static boolean isKeepFocus(int listType) {
        return isFocusColor(listType) && PrefList.mAlbumRecent;
    }

    public static boolean isListType(int id) {
        return id >= 0 && id < PrefList.mListSet.length;
    }

    /** A group header shows how many items it holds when the list is grouped. */
    public static boolean isShowCount(int listType) {
        return getGroupType(listType) != GROUP_NONE;
    }

    public static boolean isShowInfo(int id) {
        return (PrefList.mInfoHide & (1L << id)) == 0;
    }

    public static boolean isShowThumb(int id) {
        return (PrefList.mThumbHide & (1L << id)) == 0;
    }

    public static boolean isSingleLine(int listType) {
        return true;
    }

    public static boolean isSortDesc(int listType) {
        return isListType(listType) ? (get(listType) & 0x10) != 0 : PrefList.sortOrder == 1;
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

    /** The sort and its order of a list (type below 40), or of the others (PrefList.sortType). */
    public static void setSort(int listType, Context context, int sortType, boolean desc) {
        if (!isListType(listType)) {
            PrefList.sortType = sortType;
            PrefList.sortOrder = desc ? 1 : 0;
            PrefCore pref = PrefList.getPref(context, false);
            pref.putInt(sortType, "sortType");
            pref.putInt(PrefList.sortOrder, "sortOrder");
            pref.apply();
            return;
        }
        int value = (get(listType) & ~0x1F) | (sortType & 0xF) | (desc ? 0x10 : 0);
        PrefList.mListSet[listType] = value;
        PrefSet.setInt(context, 4, value, "mListSet" + listType);
    }
}
