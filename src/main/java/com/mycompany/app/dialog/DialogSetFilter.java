/*
 * Builds a checklist over one of two fixed tables of filter lists. A list is known by its row
 * index: saved checks are read back as slash-separated indexes, and mCheckArray, the adapter rows
 * and the table share that index. The static helpers turn table rows, include targets and old http
 * addresses into the addresses that are downloaded and stored, and updatePath rewrites stored
 * addresses in the filter database. Any guide or web dialog opened from here is closed along with
 * this one.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picker of filter lists to subscribe to: the ABP-style lists (FILTER_LIST) or the AdGuard lists
 * (ADGUARD_LIST), each row checked or not, with a check-all and an apply that hands the listener
 * the checked lists not saved yet. The checked indexes are kept in PrefAlbum.mFilterAdd and
 * mAdguardAdd ("0/3/7").
 */
public class DialogSetFilter extends MyDialogBottom {
    /** Title, address and info page ("abp": the subscriptions page) of each ABP-style list. */
    public static final String[][] FILTER_LIST = {
            {"EasyList", "https://easylist.to/easylist/easylist.txt", "abp"},
            {"EasyPrivacy", "https://easylist.to/easylist/easyprivacy.txt", "abp"},
            {"Fanboy's Annoyance List", "https://secure.fanboy.co.nz/fanboy-annoyance.txt", "abp"},
            {"Fanboy's Social Blocking List", "https://easylist.to/easylist/fanboy-social.txt", "abp"},
            {"Fanboy's Cookiemonster List", "https://secure.fanboy.co.nz/fanboy-cookiemonster.txt", "abp"},
            {"Fanboy's Notifications Blocking List", "https://easylist-downloads.adblockplus.org/fanboy-notifications.txt", "abp"},
            {"Adblock Warning Removal List", "https://easylist-downloads.adblockplus.org/antiadblockfilters.txt", "abp"},
            {"Peter Lowe's List", "https://pgl.yoyo.org/adservers/serverlist.php?hostformat=adblockplus&mimetype=plaintext", "https://pgl.yoyo.org/adservers/"},
            {"uBlock filters", "https://raw.githubusercontent.com/uBlockOrigin/uAssets/master/filters/filters.txt", "https://github.com/uBlockOrigin/uAssets"},
            {"uBlock filters - Privacy", "https://raw.githubusercontent.com/uBlockOrigin/uAssets/master/filters/privacy.txt", "https://github.com/uBlockOrigin/uAssets"},
            {"uBlock filters - Badware risks", "https://raw.githubusercontent.com/uBlockOrigin/uAssets/master/filters/badware.txt", "https://github.com/uBlockOrigin/uAssets"},
            {"uBlock filters - Annoyances", "https://raw.githubusercontent.com/uBlockOrigin/uAssets/master/filters/annoyances.txt", "https://github.com/uBlockOrigin/uAssets"},
            {"EasyList China", "https://easylist-downloads.adblockplus.org/easylistchina.txt", "abp"},
            {"EasyList Germany", "https://easylist.to/easylistgermany/easylistgermany.txt", "abp"},
            {"EasyList Italy", "https://easylist-downloads.adblockplus.org/easylistitaly.txt", "abp"},
            {"EasyList Dutch", "https://easylist-downloads.adblockplus.org/easylistdutch.txt", "abp"},
            {"EasyList Spanish", "https://easylist-downloads.adblockplus.org/easylistspanish.txt", "abp"},
            {"EasyList Portuguese", "https://easylist-downloads.adblockplus.org/easylistportuguese.txt", "abp"},
            {"EasyList Polish", "https://easylist-downloads.adblockplus.org/easylistpolish.txt", "abp"},
            {"EasyList Hebrew", "https://raw.githubusercontent.com/easylist/EasyListHebrew/master/EasyListHebrew.txt", "abp"},
            {"EasyList Lithuania", "https://raw.githubusercontent.com/EasyList-Lithuania/easylist_lithuania/master/easylistlithuania.txt", "abp"},
            {"EasyList Czech and Slovak", "https://raw.githubusercontent.com/tomasko126/easylistczechandslovak/master/filters.txt", "abp"},
            {"Liste FR", "https://easylist-downloads.adblockplus.org/liste_fr.txt", "abp"},
            {"Liste AR", "https://easylist-downloads.adblockplus.org/Liste_AR.txt", "abp"},
            {"RuAdList", "https://easylist-downloads.adblockplus.org/advblock.txt", "abp"},
            {"ABPindo", "https://raw.githubusercontent.com/ABPindo/indonesianadblockrules/master/subscriptions/abpindo.txt", "abp"},
            {"ABPVN List", "https://abpvn.com/filter/abpvn.txt", "abp"},
            {"Bulgarian List", "https://stanev.org/abp/adblock_bg.txt", "abp"},
            {"Latvian List", "https://notabug.org/latvian-list/adblock-latvian/raw/master/lists/latvian-list.txt", "abp"},
            {"Dandelion Sprout's Nordic Filters", "https://raw.githubusercontent.com/DandelionSprout/adfilt/master/NorwegianList.txt", "abp"},
            {"Greek AdBlock Filter", "https://www.void.gr/kargig/void-gr-filters.txt", "abp"},
            {"Icelandic ABP List", "https://adblock.gardar.net/is.abp.txt", "abp"},
            {"Hufilter", "https://raw.githubusercontent.com/hufilter/hufilter/master/hufilter.txt", "abp"},
            {"Japanese Filters", "https://raw.githubusercontent.com/k2jp/abp-japanese-filters/master/abpjf.txt", "abp"},
            {"PersianBlocker", "https://raw.githubusercontent.com/MasterKia/PersianBlocker/main/PersianBlocker.txt", "abp"},
            {"ROad-Block", "https://raw.githubusercontent.com/tcptomato/ROad-Block/master/road-block-filters-light.txt", "abp"},
            {"Eesti saitidele kohandatud filter", "https://adblock.ee/list.php", "abp"},
            {"Finnish Addition", "https://raw.githubusercontent.com/finnish-easylist-addition/finnish-easylist-addition/gh-pages/Finland_adb.txt", "abp"},
            {"Frellwit's Swedish Filter", "https://raw.githubusercontent.com/lassekongo83/Frellwits-filter-lists/master/Frellwits-Swedish-Filter.txt", "abp"},
            {"EasyList Thailand", "https://raw.githubusercontent.com/easylist-thailand/easylist-thailand/master/subscription/easylist-thailand.txt", "abp"},
            {"CJX's Annoyance List", "https://raw.githubusercontent.com/cjx82630/cjxlist/master/cjx-annoyance.txt", "abp"},
            {"I don't care about cookies", "https://www.i-dont-care-about-cookies.eu/abp/", "abp"},
            {"Anti-Adblock Killer", "https://raw.githubusercontent.com/reek/anti-adblock-killer/master/anti-adblock-killer-filters.txt", "abp"},
            {"List-KR", "https://cdn.jsdelivr.net/gh/List-KR/List-KR@latest/filter.txt", "abp"},
            {"YousList", "https://raw.githubusercontent.com/yous/YousList/master/youslist.txt", "abp"}};

    /** Title and AdGuard filter number of each AdGuard list. */
    public static final String[][] ADGUARD_LIST = {
            {"AdGuard Base filter", "2"},
            {"AdGuard Mobile Ads filter", "11"},
            {"AdGuard Tracking Protection filter", "3"},
            {"AdGuard URL Tracking filter", "17"},
            {"AdGuard Social Media filter", "4"},
            {"AdGuard Annoyances filter", "14"},
            {"AdGuard Search Ads and Self-Promotion filter", "10"},
            {"AdGuard DNS filter", "15"},
            {"AdGuard Experimental filter", "5"},
            {"AdGuard Chinese filter", "224"},
            {"AdGuard Dutch filter", "8"},
            {"AdGuard French filter", "16"},
            {"AdGuard German filter", "6"},
            {"AdGuard Japanese filter", "7"},
            {"AdGuard Russian filter", "1"},
            {"AdGuard Spanish/Portuguese filter", "9"},
            {"AdGuard Turkish filter", "13"}};

    /**
     * Prefix of every AdGuard download; it ends in a slash, so getAdguardUrl appends the number
     * directly and getIncludeUrl strips a leading slash from relative targets. Row order in both
     * tables matters as well: saved checks are indexes, so inserting or moving a row would point
     * saved checks at other lists.
     */
    private static final String ADGUARD_BASE = "https://filters.adtidy.org/android/filters/";
    /**
     * Prefix for the app's own lists; getDownUrl appends a file name to it unchanged.
     */
    private static final String DOWN_BASE = "https://cdn.jsdelivr.net/gh/sample/sample@master/Image/";

    public interface SetFilterListener {
        /** The checked lists not saved yet (path: address, title: name), or null. */
        void onApply(List<MainItem.ChildItem> list);
    }

    public Activity mActivity;
    public Context mContext;
    public boolean mIsAdguard;
    public SetFilterListener mListener;
    /**
     * One flag per row of the chosen table, at the same index; filled from the saved indexes and
     * counted by updateCount.
     */
    public boolean[] mCheckArray;
    public MyButtonCheck mCheckAll;
    public TextView mCountView;
    public TextView mApplyView;
    public MyRecyclerView mListView;
    public SettingListAdapter mListAdapter;
    /**
     * Child dialogs closed on dismiss; each field is cleared before its dialog's dismiss runs.
     */
    public MyDialogBottom mDialogGuide;
    public DialogWebView mDialogWeb;

    public DialogSetFilter(Activity activity, boolean isAdguard, SetFilterListener listener) {
        super(activity);
        mActivity = activity;
        mContext = getContext();
        mIsAdguard = isAdguard;
        mListener = listener;
        View view = View.inflate(mContext, R.layout.dialog_set_filter, null);
        TextView titleView = view.findViewById(R.id.title_text);
        mCountView = view.findViewById(R.id.count_view);
        mCheckAll = view.findViewById(R.id.check_all);
        mListView = view.findViewById(R.id.list_view);
        mApplyView = view.findViewById(R.id.apply_view);
        titleView.setText(isAdguard ? R.string.adguard_filter : R.string.filter_list);
        int textColor = MainApp.isDarkMode ? -328966 : -16777216;
        view.setBackgroundColor(MainApp.isDarkMode ? -14606047 : -1);
        titleView.setTextColor(textColor);
        mCountView.setTextColor(textColor);
        // The flag is fixed for the dialog's life: the table, the saved string and the row
        // addresses are all picked from it here.
        String[][] table = isAdguard ? ADGUARD_LIST : FILTER_LIST;
        mCheckArray = new boolean[table.length];
        String checked = isAdguard ? PrefAlbum.mAdguardAdd : PrefAlbum.mFilterAdd;
        // Each slash-separated part is parsed and only indexes that fall inside the table are
        // kept. Example: "0/3/999" checks rows 0 and 3 and ignores 999.
        if (!TextUtils.isEmpty(checked)) {
            for (String part : checked.split("/")) {
                int index = MainUtil.parseNumber(part);
                if (index >= 0 && index < mCheckArray.length) {
                    mCheckArray[index] = true;
                }
            }
        }
        List<SettingListAdapter.SettingItem> items = new ArrayList<>();
        // AdGuard rows show the built download address, the others the address in the table's
        // second column; each row starts checked as saved.
        for (int i = 0; i < table.length; i++) {
            items.add(new SettingListAdapter.SettingItem(i, 0, table[i][0],
                    isAdguard ? getAdguardUrl(i) : table[i][1], mCheckArray[i]));
        }
        // The layout manager is set before the adapter is built, because the adapter is handed
        // this manager.
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter = new SettingListAdapter(items, false, (LinearLayoutManager) mListView.getLayoutManager(),
                new DialogSetFilter$1(this));
        mListView.setAdapter(mListAdapter);
        setRecyclerView(mListView, new DialogSetFilter$2(this));
        mCheckAll.setOnClickListener(new DialogSetFilter$3(this));
        mApplyView.setOnClickListener(new DialogSetFilter$4(this));
        // Runs before the view is shown, without animation, so the count, check-all and apply
        // state match the saved checks from the start.
        updateCount(false);
        setContentView(view);
        // Only for the AdGuard table while PrefRead.mGuideLicense is set; posted on the list so it
        // runs after construction has finished.
        if (isAdguard && PrefRead.mGuideLicense) {
            mListView.post(new DialogSetFilter$5(this));
        }
    }

    /**
     * Whether the list at url may hold "!#include" lines to expand: any list fetched over the
     * network.
     */
    public static boolean checkInclude(String url) {
        // Only http and https addresses count; null, empty, or a value starting with "/" gives
        // false.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The address of the AdGuard list at index, or null when there is none.
     */
    public static String getAdguardUrl(int index) {
        // Out-of-range indexes give null. Example: index 0 gives ADGUARD_BASE + "2_optimized.txt",
        // the number coming from the row, not from the index.
        if (index < 0 || index >= ADGUARD_LIST.length) {
            return null;
        }
        return ADGUARD_BASE + ADGUARD_LIST[index][1] + "_optimized.txt";
    }

    /**
     * The address of one of the app's own lists, by file name.
     */
    public static String getDownUrl(String name) {
        // name is appended as given, with no check or encoding.
        return DOWN_BASE + name;
    }

    /**
     * The address of an "!#include" target: as it is when absolute, else on the AdGuard server.
     */
    public static String getIncludeUrl(String value) {
        // value must be non-null: checkInclude returns false for null, and startsWith would then
        // throw. Example: "/101.txt" loses its slash and becomes ADGUARD_BASE + "101.txt", so the
        // base's own slash is not doubled.
        if (checkInclude(value)) {
            return value;
        }
        return ADGUARD_BASE + (value.startsWith("/") ? value.substring(1) : value);
    }

    /**
     * The address a saved list has moved to (the https form of an http address in the tables), or
     * null when it has not moved.
     */
    public static String getNewPath(String path) {
        // Only http addresses can have moved; null, empty and https ones give null at once.
        if (TextUtils.isEmpty(path) || !path.startsWith("http://")) {
            return null;
        }
        String newPath = "https://" + path.substring(7);
        // Only an exact match with a table address counts; anything else keeps its old address.
        for (String[] item : FILTER_LIST) {
            if (item[1].equals(newPath)) {
                return newPath;
            }
        }
        // AdGuard rows have no stored address, so each one is built and compared.
        for (int i = 0; i < ADGUARD_LIST.length; i++) {
            if (newPath.equals(getAdguardUrl(i))) {
                return newPath;
            }
        }
        return null;
    }

    /**
     * Points the saved lists at their new addresses (old address to new one).
     */
    public static void updatePath(Context context, Map<String, String> pathMap) {
        // Each entry is one update of the rows whose _path equals the old address, written one by
        // one and not in one transaction; an empty map writes nothing, and rows whose address is
        // not a key keep it.
        SQLiteDatabase db = DbBookFilter.getInstance(context).getWritableDatabase();
        for (Map.Entry<String, String> entry : pathMap.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("_path", entry.getValue());
            DbUtil.update(db, "DbBookFilter_table", values, "_path=?", new String[]{entry.getKey()});
        }
    }

    public void closeDialogGuide() {
        if (mDialogGuide != null) {
            // The field is cleared before dismiss, so a call made again during or after dismiss
            // finds nothing to close.
            MyDialogBottom dialog = mDialogGuide;
            mDialogGuide = null;
            dialog.dismiss();
        }
    }

    public void closeDialogWeb() {
        if (mDialogWeb != null) {
            // Same order as closeDialogGuide: clear the field, then dismiss.
            DialogWebView dialog = mDialogWeb;
            mDialogWeb = null;
            dialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Children close first, while this dialog is still up; the listener is dropped so nothing
        // reports after close, and the list view is released once, its field cleared so a second
        // dismiss skips it.
        closeDialogGuide();
        closeDialogWeb();
        mListener = null;
        if (mListView != null) {
            mListView.release();
            mListView = null;
        }
        super.dismiss();
    }

    /**
     * Shows how many lists are checked, sets check-all when all are, and lets apply be tapped when
     * any is.
     */
    public void updateCount(boolean animate) {
        // Returns early while the flags or the count view are not set up.
        if (mCheckArray == null || mCountView == null) {
            return;
        }
        int count = 0;
        for (boolean checked : mCheckArray) {
            if (checked) {
                count++;
            }
        }
        mCountView.setText(MainUtil.getCountText(count, mCheckArray.length));
        // Example: 3 of 17 AdGuard rows checked gives the count text for 3 of 17, leaves check-all
        // off and enables apply.
        mCheckAll.setChecked(count == mCheckArray.length, animate);
        mApplyView.setEnabled(count > 0);
        if (count > 0) {
            mApplyView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        } else {
            mApplyView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        }
    }
}
