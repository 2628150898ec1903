/*
 * Lists three permission rows built by getSettingItems, and getStateText reads each row's summary
 * from the site item's allow and block bit fields. Tapping a row opens a popup menu whose item ids
 * 0, 1 and 2 are passed as the state to setState. setState rewrites both fields, saves them
 * through DbBookPms for item.path, refreshes that row's summary and calls the listener. dismiss
 * closes any open popup and clears context, listener and adapter, so late callbacks return early.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookPms;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One site's permissions: camera, microphone and location, each allowed, blocked or asked for
 * (the masks DbBookPms keeps: 0x2 camera, 0x4 microphone, 0x8 location).
 */
public class DialogSetPms extends MyDialogBottom {
    /**
     * Runs parallel to TITLES: index i is both the row id and the bit that row controls.
     */
    public static final int[] MASKS = {0x2, 0x4, 0x8};
    public static final int[] TITLES = {R.string.camera, R.string.microphone, R.string.location};

    public Context context;
    public MainItem.ChildItem item;
    public DialogSetFull.DialogApplyListener listener;
    public MyRecyclerView listView;
    public SettingListAdapter listAdapter;
    public PopupMenu popupMenu;

    public DialogSetPms(Activity activity, MainItem.ChildItem item, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        this.item = item;
        this.listener = listener;
        View view = SettingListAdapter.inflateDialog(this, R.string.site_permission);
        listView = view.findViewById(R.id.recycler_view);
        listAdapter = new SettingListAdapter(getSettingItems(), true,
                (LinearLayoutManager) listView.getLayoutManager(), (holder, id, checked, value) -> {
            // Only one popup is open at a time, because popupMenu stays set until that menu is
            // dismissed. A tap after the dialog has closed finds context null and does nothing.
            if (holder == null || holder.extraView == null || popupMenu != null || context == null) {
                return;
            }
            popupMenu = new PopupMenu(MainApp.isDarkMode
                    ? new ContextThemeWrapper(context, R.style.MenuThemeDark) : context, holder.extraView);
            Menu menu = popupMenu.getMenu();
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.pms_ask);
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.pms_allow);
            menu.add(Menu.NONE, 2, Menu.NONE, R.string.pms_block);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                setState(id, menuItem.getItemId());
                return true;
            });
            // Clearing the field when the menu closes lets the next row tap open a new one.
            popupMenu.setOnDismissListener(menu2 -> popupMenu = null);
            popupMenu.show();
        });
        listView.setAdapter(listAdapter);
        setContentView(view);
    }

    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        for (int i = 0; i < MASKS.length; i++) {
            list.add(new SettingListAdapter.SettingItem(i, TITLES[i], getStateText(i), 0,
                    i == 0 ? 1 : i == MASKS.length - 1 ? 2 : 0));
        }
        return list;
    }

    public String getStateText(int index) {
        int mask = MASKS[index];
        // Allow is tested first, so a bit set in both fields reads as allowed.
        return context.getString((item.allow & mask) != 0 ? R.string.pms_allow
                : (item.block & mask) != 0 ? R.string.pms_block : R.string.pms_ask);
    }

    /** Stores the permission as asked (0), allowed (1) or blocked (2) for the site. */
    public void setState(int index, int state) {
        if (context == null) {
            return;
        }
        int mask = MASKS[index];
        // The bit is cleared from both fields first, so this method never leaves a permission both
        // allowed and blocked, and state 0 leaves it in neither field (ask). Example: allow 0x6,
        // block 0x8, index 2, state 1 gives mask 0x8, so allow becomes 0xE and block becomes 0.
        int allow = item.allow & ~mask;
        int block = item.block & ~mask;
        if (state == 1) {
            allow |= mask;
        } else if (state == 2) {
            block |= mask;
        }
        // An unchanged choice returns without saving, refreshing the row or notifying the
        // listener.
        if (allow == item.allow && block == item.block) {
            return;
        }
        item.allow = allow;
        item.block = block;
        DbBookPms.savePms(context, allow, block, item.path);
        listAdapter.setSummary(index, getStateText(index));
        if (listener != null) {
            listener.onApply();
        }
    }

    @Override
    public void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        context = null;
        listener = null;
        if (listAdapter != null) {
            listAdapter.release();
            listAdapter = null;
        }
        super.dismiss();
    }
}
