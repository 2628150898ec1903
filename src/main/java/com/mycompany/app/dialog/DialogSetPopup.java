/*
 * Builds a switch list with one row per menu id from MainUtil.getPopupMenuIds(type, true). Each
 * row is on when its MENU_FLAGS bit is set in PrefZone.mPopupFlags. Flipping a switch sets or
 * clears only that bit, stores the new flags through PrefSet and calls the listener. dismiss
 * clears context, listener and adapter, so a callback after closing does nothing.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Which items a link's popup menu (DialogPopupMenu) shows: a switch for each, kept as the bits of
 * PrefZone.mPopupFlags (MENU_FLAGS).
 */
public class DialogSetPopup extends MyDialogBottom {
    /** By menu id: open in a new tab, in a tab behind, copy the link, download it, share it. */
    public static final int[] MENU_TEXTS = {R.string.open_new_tab, R.string.open_back_tab,
            R.string.copy_link, R.string.download_link, R.string.share_link};
    /**
     * Light and dark icons, indexed by the same menu id as MENU_TEXTS.
     */
    public static final int[] MENU_ICONS = {R.drawable.outline_tab_new_black_24,
            R.drawable.outline_tab_back_black_24, R.drawable.outline_link_copy_black_24,
            R.drawable.outline_link_down_black_24, R.drawable.outline_link_share_black_24};
    public static final int[] MENU_ICONS_DARK = {R.drawable.outline_tab_new_dark_24,
            R.drawable.outline_tab_back_dark_24, R.drawable.outline_link_copy_dark_24,
            R.drawable.outline_link_down_dark_24, R.drawable.outline_link_share_dark_24};
    /**
     * One bit per menu id: id 0 is 0x1 and id 4 is 0x10.
     */
    public static final int[] MENU_FLAGS = {0x1, 0x2, 0x4, 0x8, 0x10};

    public Context context;
    public int type;
    public DialogSetFull.DialogApplyListener listener;
    public MyRecyclerView listView;
    public SettingListAdapter listAdapter;

    public DialogSetPopup(Activity activity, int type, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        this.type = type;
        this.listener = listener;
        View view = SettingListAdapter.inflateDialog(this, R.string.popup_menu);
        listView = view.findViewById(R.id.recycler_view);
        listAdapter = new SettingListAdapter(getSettingItems(), true,
                (LinearLayoutManager) listView.getLayoutManager(), (holder, id, checked, value) -> {
            if (context == null) {
                return;
            }
            // The row id is the menu id, so only that id's bit changes. Example: flags 0x1F with
            // id 2 switched off gives 0x1F & ~0x4 = 0x1B.
            int flags = checked ? PrefZone.mPopupFlags | MENU_FLAGS[id] : PrefZone.mPopupFlags & ~MENU_FLAGS[id];
            // If the switch already matches the flags, nothing is stored and the listener is not
            // called.
            if (flags == PrefZone.mPopupFlags) {
                return;
            }
            PrefZone.mPopupFlags = flags;
            PrefSet.setInt(context, 15, flags, "mPopupFlags");
            if (this.listener != null) {
                this.listener.onApply();
            }
        });
        listView.setAdapter(listAdapter);
        setContentView(view);
    }

    public List<SettingListAdapter.SettingItem> getSettingItems() {
        int[] menuIds = MainUtil.getPopupMenuIds(type, true);
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        for (int i = 0; i < menuIds.length; i++) {
            int menuId = menuIds[i];
            // round is 3 for a lone row; otherwise it is 1 for the first row, 2 for the last and 0
            // for the rows between. For three ids this gives 1, 0, 2.
            int round = menuIds.length == 1 ? 3 : i == 0 ? 1 : i == menuIds.length - 1 ? 2 : 0;
            list.add(new SettingListAdapter.SettingItem(menuId, MENU_TEXTS[menuId], 0,
                    (PrefZone.mPopupFlags & MENU_FLAGS[menuId]) == MENU_FLAGS[menuId], false, false, round));
        }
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
