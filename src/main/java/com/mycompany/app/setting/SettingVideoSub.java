/*
 * Lists the subtitle text size, text colour and background switch, and saves each change as soon
 * as it is made. The size and colour rows (ids 1 and 2) open a popup whose item ids index SIZES or
 * COLORS; picking one writes the PrefSub field, saves it through PrefSet and refreshes that row's
 * summary. The background row (id 3) is a switch saved straight from the click callback. popupMenu
 * holds the open popup so only one shows at a time, and it is dismissed if the activity finishes.
 */
package com.mycompany.app.setting;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSub;

import java.util.ArrayList;
import java.util.List;

/**
 * The video player's subtitle settings: text size, text colour and a background behind the text.
 */
public class SettingVideoSub extends SettingActivity {
    /**
     * Text sizes in sp, offered in this order.
     */
    public static final int[] SIZES = {14, 16, 18, 20, 24, 28, 32};
    /**
     * ARGB colours paired by index with COLOR_NAMES, so both arrays must keep the same length and
     * order.
     */
    public static final int[] COLORS = {0xFFFFFFFF, 0xFFFFEB3B, 0xFF8BC34A, 0xFF4DD0E1};
    public static final int[] COLOR_NAMES = {R.string.color_white, R.string.color_yellow,
            R.string.color_green, R.string.color_cyan};
    public PopupMenu popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.sub_setting);
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) getSettingItems(), false,
                layoutManager, (holder, id, checked, value) -> {
                    if (id == 3) {
                        PrefSub.mSubBack = checked;
                        PrefSet.setBoolean(10, context, "mSubBack", checked);
                    } else if ((id == 1 || id == 2) && holder != null) {
                        showPopup(holder.rootView, id);
                    }
                });
        listView.setAdapter(listAdapter);
        initList();
    }

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.sub_size, getSizeText(), 0, 1));
        list.add(new SettingListAdapter.SettingItem(2, R.string.sub_color, getColorText(), 0, 0));
        list.add(new SettingListAdapter.SettingItem(3, R.string.sub_back, 0, 2, PrefSub.mSubBack, true));
        list.add(new SettingListAdapter.SettingItem(4, false, 0));
        return list;
    }

    public String getColorText() {
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == PrefSub.mSubColor) {
                return getString(COLOR_NAMES[i]);
            }
        }
        // A colour not found in COLORS shows as eight upper-case hex digits, e.g. 0xFF000000 gives
        // "#FF000000".
        return String.format("#%08X", PrefSub.mSubColor);
    }

    public String getSizeText() {
        return PrefSub.mSubSize + " sp";
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * The choices of row id (1 sizes, 2 colours) under its row.
     */
    public void showPopup(View anchor, int id) {
        if (popupMenu != null) {
            return;
        }
        popupMenu = MainApp.isDarkMode ? new PopupMenu(new ContextThemeWrapper(this, R.style.MenuThemeDark), anchor)
                : new PopupMenu(this, anchor);
        // The same loop fills either list; for colours, the name at COLOR_NAMES[i] labels item i.
        int count = id == 1 ? SIZES.length : COLORS.length;
        for (int i = 0; i < count; i++) {
            popupMenu.getMenu().add(0, i, 0, id == 1 ? SIZES[i] + " sp" : getString(COLOR_NAMES[i]));
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            int index = item.getItemId();
            if (id == 1) {
                // Item ids are array indexes, so the value saved is the array entry rather than
                // the id, e.g. item 2 stores 18 sp.
                PrefSub.mSubSize = SIZES[index];
                PrefSet.setInt(context, 10, PrefSub.mSubSize, "mSubSize");
                listAdapter.setSummary(1, getSizeText());
            } else {
                PrefSub.mSubColor = COLORS[index];
                PrefSet.setInt(context, 10, PrefSub.mSubColor, "mSubColor");
                listAdapter.setSummary(2, getColorText());
            }
            return true;
        });
        popupMenu.setOnDismissListener(menu -> popupMenu = null);
        popupMenu.show();
    }
}
