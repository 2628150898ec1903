package com.mycompany.app.pref;

import android.content.Context;

/**
 * The settings of each list screen, kept per list type in PrefList.mListSet: the sort (bits 0-3:
 * 0 name, 1 date, 2 size), descending (bit 4), the grouping (bits 5-6: 0 none, 1 by day, 2 by
 * folder or site), the info line hidden (bit 7), the date hidden (bit 8), the opened item kept in
 * view (bit 9).
 */
public class PrefUtil {
    public static final int SORT_NAME = 0;
    public static final int SORT_DATE = 1;
    public static final int SORT_SIZE = 2;
    public static final int GROUP_NONE = 0;
    public static final int GROUP_DATE = 1;
    public static final int GROUP_FOLDER = 2;

    private static int get(int listType) {
        return listType >= 0 && listType < PrefList.mListSet.length ? PrefList.mListSet[listType]
                : getDefaultSet(listType);
    }

    /** History and downloads come newest first, by day; memos and engines newest first. */
    public static int getDefaultSet(int listType) {
        switch (listType) {
            case 18:
            case 29:
                return SORT_DATE | 0x10 | (GROUP_DATE << 5);
            case 1:
            case 2:
            case 3:
                return 0x200;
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
        return get(listType) & 0xF;
    }

    /** The lists are all shown as rows. */
    public static int getViewType(int listType) {
        return 0;
    }

    /** The focused item's group title takes the focus colour (albums, PDFs, archives). */
    public static boolean isFocusColor(int listType) {
        return listType == 1 || listType == 2 || listType == 3;
    }

    public static boolean isKeepFocus(int listType) {
        return (get(listType) & 0x200) != 0;
    }

    /** A group header shows how many items it holds when the list is grouped. */
    public static boolean isShowCount(int listType) {
        return getGroupType(listType) != GROUP_NONE;
    }

    public static boolean isShowDate(int listType) {
        return (get(listType) & 0x100) == 0;
    }

    public static boolean isShowInfo(int listType) {
        return (get(listType) & 0x80) == 0;
    }

    public static boolean isSingleLine(int listType) {
        return true;
    }

    public static boolean isSortDesc(int listType) {
        return (get(listType) & 0x10) != 0;
    }

    public static void setListOption(int listType, Context context, boolean showInfo) {
        setFlag(listType, context, 0x80, !showInfo);
    }

    public static void setListSet(int listType, Context context, int value) {
        if (listType < 0 || listType >= PrefList.mListSet.length) {
            return;
        }
        PrefList.mListSet[listType] = value;
        PrefSet.setInt(context, 4, value, "mListSet" + listType);
    }

    public static void setListSubOption(int listType, Context context, boolean showDate) {
        setFlag(listType, context, 0x100, !showDate);
    }

    /** The sort, its order and the grouping of a list, as DialogSetSort sets them. */
    public static void setSort(int listType, Context context, int sortType, boolean desc, int groupType) {
        int value = get(listType) & ~0x7F;
        setListSet(listType, context, value | (sortType & 0xF) | (desc ? 0x10 : 0) | ((groupType & 0x3) << 5));
    }

    private static void setFlag(int listType, Context context, int flag, boolean on) {
        int value = get(listType);
        setListSet(listType, context, on ? value | flag : value & ~flag);
    }
}
