/*
 * Builds a four-row list: two switches for PrefWeb.allowCookie and PrefWeb.thirdCookie, then two
 * rows that delete all cookies and all web storage. A switch writes its static field and stores it
 * through PrefSet. If the activity is a WebViewActivity with a web view, it then passes both
 * cookie values and PrefSync.secretMode to setWebOptions. dismiss clears context, listener and
 * adapter, so a callback after closing returns at once.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy: whether sites may keep cookies (their own, and third-party ones), and deleting the
 * cookies and the data sites stored.
 */
public class DialogSetPrivacy extends MyDialogBottom {
    public Context context;
    public TabDeletedListener listener;
    public MyRecyclerView listView;
    public SettingListAdapter listAdapter;

    /** Told when tabs were deleted here, so that the tab list is shown again. */
    public interface TabDeletedListener {
        void onTabDeleted();
    }

    public DialogSetPrivacy(Activity activity, TabDeletedListener listener) {
        super(activity);
        context = getContext();
        this.listener = listener;
        View view = SettingListAdapter.inflateDialog(this, R.string.privacy);
        listView = view.findViewById(R.id.recycler_view);
        listAdapter = new SettingListAdapter(getSettingItems(), true,
                (LinearLayoutManager) listView.getLayoutManager(), (holder, id, checked, value) -> {
            if (context == null) {
                return;
            }
            if (id == 0) {
                PrefWeb.allowCookie = checked;
                PrefSet.setBoolean(14, context, "allowCookie", checked);
                // Row 1's two extra flags are derived from allowCookie, so the whole list is
                // rebuilt to refresh the third-party row.
                listAdapter.setItems(getSettingItems());
            } else if (id == 1) {
                PrefWeb.thirdCookie = checked;
                PrefSet.setBoolean(14, context, "thirdCookie", checked);
            } else if (id == 2) {
                // Passing null means no callback is run, so the toast follows the call without
                // waiting for a result.
                CookieManager.getInstance().removeAllCookies(null);
                MainUtil.showToast(context, R.string.deleted);
            } else if (id == 3) {
                WebStorage.getInstance().deleteAllData();
                MainUtil.showToast(context, R.string.deleted);
            }
            // Only ids 0 and 1 change a setting, so the delete rows skip updating the web view.
            if (id < 2 && activity instanceof WebViewActivity && ((WebViewActivity) activity).webView != null) {
                ((WebViewActivity) activity).webView.setWebOptions(PrefWeb.allowCookie, PrefWeb.thirdCookie, PrefSync.secretMode);
            }
        });
        listView.setAdapter(listAdapter);
        setContentView(view);
    }

    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, R.string.allow_cookie, 0,
                PrefWeb.allowCookie, false, false, 1));
        // Both extra flags are true when cookies are off, which ties the third-party row to the
        // first switch.
        list.add(new SettingListAdapter.SettingItem(1, R.string.third_cookie, 0,
                PrefWeb.thirdCookie, !PrefWeb.allowCookie, !PrefWeb.allowCookie, 0));
        // Rows 2 and 3 use the shorter constructor with no checked value; a tap on either one runs
        // its deletion in the callback above.
        list.add(new SettingListAdapter.SettingItem(2, R.string.delete_cookie, 0, 0, 0));
        list.add(new SettingListAdapter.SettingItem(3, R.string.delete_site_data, 0, 0, 2));
        return list;
    }

    @Override
    public void dismiss() {
        context = null;
        listener = null;
        if (listAdapter != null) {
            listAdapter.release();
            listAdapter = null;
        }
        super.dismiss();
    }
}
