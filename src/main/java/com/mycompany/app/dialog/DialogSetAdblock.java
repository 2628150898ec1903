/*
 * Shows the ad and pop-up blocking switches for the host of one URL, plus two entries that open
 * the filter list pickers. The stored lists hold the sites excepted from blocking, so a switch is
 * on when the host is absent; flipping it rewrites both the database table and the in-memory list
 * through setSite at once. The filter entries chain two dialogs, DialogSetFilter to pick lists and
 * then DialogUpdateFilter fed with its result, with at most one of them open. Changes are reported
 * to the listener once, only when this dialog is dismissed.
 */
package com.mycompany.app.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookPath;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookPath;
import com.mycompany.app.db.book.DbBookPop;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.web.WebClean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad blocking for the current site: whether its ads (DbBookAds, the sites let through) and its
 * pop-ups (DbBookPop, the sites allowed them) are blocked, and the filter lists to subscribe to
 * (DialogSetFilter, then DialogUpdateFilter). On close the listener hears what changed.
 */
public class DialogSetAdblock extends MyDialogBottom {
    public interface DialogAdsListener {
        /**
         * resetSite: a site setting changed; rule: ads blocked on the site; domain: pop-ups
         * blocked on it; load: the page should load again; text: selectors to hide, or null.
         */
        void onApply(boolean resetSite, boolean rule, boolean domain, boolean script, boolean load, String text);
    }

    public final MainActivity activity;
    public final String host;
    public DialogAdsListener listener;
    public MyRecyclerView listView;
    public SettingListAdapter listAdapter;
    public DialogSetFilter filterDialog;
    public DialogUpdateFilter updateDialog;
    /**
     * True when the host is not in DataBookAds, meaning ads are blocked there.
     */
    public boolean adsBlocked;
    public boolean popBlocked;
    /**
     * Set by any switch flip; sent as both resetSite and load on dismiss.
     */
    public boolean changed;

    public DialogSetAdblock(MainActivity activity, String url, DialogAdsListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        host = MainUtil.getHost(url, true);
        adsBlocked = !DataBookAds.getInstance().hasPath(url, host);
        popBlocked = !DataBookPop.getInstance().hasPath(url, host);
        View view = SettingListAdapter.inflateDialog(this, R.string.ad_block);
        listView = view.findViewById(R.id.recycler_view);
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        // Without a host the two site switches cannot apply; onItem ignores them as well.
        boolean site = !TextUtils.isEmpty(host);
        list.add(new SettingListAdapter.SettingItem(0, R.string.block_ads_site, 0, adsBlocked, !site, false, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.block_pop_site, 0, popBlocked, !site, false, 0));
        list.add(new SettingListAdapter.SettingItem(2, R.string.filter_list, 0, 0, 0));
        list.add(new SettingListAdapter.SettingItem(3, R.string.adguard_filter, 0, 0, 0));
        listAdapter = new SettingListAdapter(list, false, (LinearLayoutManager) listView.getLayoutManager(),
                (holder, id, checked, value) -> onItem(id, checked));
        listView.setAdapter(listAdapter);
        setContentView(view);
    }

    /**
     * Makes host appear once, or not at all, in both the table and data.paths. The row is deleted
     * first and reinserted only when listed, so flipping twice never duplicates it. The in-memory
     * list is rebuilt as a new list with host removed and, when listed, appended at the end, then
     * swapped into data.paths.
     */
    private static void setSite(DbBookPath db, DataBookPath data, String host, boolean listed) {
        SQLiteDatabase sql = db.getWritableDatabase();
        DbUtil.delete(sql, db.table, "_path=?", new String[]{host});
        if (listed) {
            ContentValues values = new ContentValues();
            values.put("_path", host);
            DbUtil.insert(sql, db.table, values);
        }
        List<String> paths = data.paths == null ? new ArrayList<>() : new ArrayList<>(data.paths);
        paths.remove(host);
        if (listed) {
            paths.add(host);
        }
        data.paths = paths;
    }

    public void onItem(int id, boolean checked) {
        if (id == 0 && !TextUtils.isEmpty(host)) {
            adsBlocked = checked;
            // A checked switch means blocked, so the host is taken off the exception list (listed
            // = !checked); unchecking adds it back.
            setSite(DbBookAds.getInstance(activity), DataBookAds.getInstance(), host, !checked);
            changed = true;
        } else if (id == 1 && !TextUtils.isEmpty(host)) {
            popBlocked = checked;
            setSite(DbBookPop.getInstance(activity), DataBookPop.getInstance(), host, !checked);
            changed = true;
        } else if (id == 2 || id == 3) {
            showFilterDialog(id == 3);
        }
    }

    /**
     * The filter list picker; the lists checked there are downloaded, then read by WebClean.
     */
    public void showFilterDialog(boolean isAdguard) {
        // Only one picker or update dialog at a time; a tap while either is open does nothing.
        if (filterDialog != null || updateDialog != null) {
            return;
        }
        filterDialog = new DialogSetFilter(activity, isAdguard, list -> {
            // The field is cleared before dismiss so the picker is closed once and not reused.
            DialogSetFilter dialog = filterDialog;
            filterDialog = null;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Nothing picked, or nothing new: the flow ends without an update dialog.
            if (list == null || list.isEmpty()) {
                return;
            }
            updateDialog = new DialogUpdateFilter(activity, list, null, null,
                    () -> WebClean.getInstance().updateList(activity, true, true));
            // Clearing the field on dismiss lets the filter entries open a picker again.
            updateDialog.setOnDismissListener(d -> updateDialog = null);
            updateDialog.show();
        });
        filterDialog.setOnDismissListener(d -> filterDialog = null);
        filterDialog.show();
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            // The listener is cleared before the call, so a dismiss made from within onApply does
            // not report twice.
            DialogAdsListener callback = listener;
            listener = null;
            // script is false and text null in this call; load follows changed, so the page is
            // loaded again only after a switch flip.
            callback.onApply(changed, adsBlocked, popBlocked, false, changed, null);
        }
        if (listAdapter != null) {
            listAdapter.release();
            listAdapter = null;
        }
        super.dismiss();
    }
}
