/*
 * Lists the five swipe zones with each zone's swipe mode and, on a tap, shows a popup menu of the
 * three modes anchored to that row. Zone numbers (0 centre, 1 top, 2 bottom, 3 left, 4 right) are
 * also the row ids, and mode numbers are both indexes into MODE_TITLES and the menu item ids.
 * Picking a mode writes the static PrefZone field, saves it through PrefSet and refreshes the
 * row's summary. popupMenu holds the open popup and is cleared on dismiss, so only one popup shows
 * at a time.
 */
package com.mycompany.app.setting;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;

import java.util.ArrayList;
import java.util.List;

/**
 * What a sideways swipe does in each zone of the page (PrefZone.mGesTop … mGesCenter): 0 go back
 * and forward, and switch tabs where there is no page to go to; 1 only back and forward; 2 nothing. The browser finds the zone where a swipe starts
 * (WebViewActivity.getGestureZone).
 */
public class SettingSwipe extends SettingActivity {
    /** The zones' rows, titles and keys, in the order of WebViewActivity.gestureType (0 the centre). */
    public static final int[] ZONE_TITLES = {R.string.ges_center, R.string.ges_top, R.string.ges_bottom,
            R.string.ges_left, R.string.ges_right};
    public static final String[] ZONE_KEYS = {"mGesCenter", "mGesTop", "mGesBot", "mGesLeft", "mGesRight"};
    /**
     * Indexed by mode, so every stored mode must be 0 to 2 for the summaries and the menu to work.
     */
    public static final int[] MODE_TITLES = {R.string.ges_mode_tab, R.string.ges_mode_navi, R.string.ges_mode_off};

    public PopupMenu popupMenu;

    public static int getZoneMode(int zone) {
        switch (zone) {
            case 1:
                return PrefZone.mGesTop;
            case 2:
                return PrefZone.mGesBot;
            case 3:
                return PrefZone.mGesLeft;
            case 4:
                return PrefZone.mGesRight;
            case 0:
                return PrefZone.mGesCenter;
            default:
                // not in a zone (the page not laid out yet)
                return 0;
        }
    }

    /**
     * zone must be 0 to 4, as it indexes ZONE_KEYS when the mode is saved.
     */
    public static void setZoneMode(SettingActivity activity, int zone, int mode) {
        if (zone == 1) {
            PrefZone.mGesTop = mode;
        } else if (zone == 2) {
            PrefZone.mGesBot = mode;
        } else if (zone == 3) {
            PrefZone.mGesLeft = mode;
        } else if (zone == 4) {
            PrefZone.mGesRight = mode;
        } else {
            PrefZone.mGesCenter = mode;
        }
        PrefSet.setInt(activity.context, 15, mode, ZONE_KEYS[zone]);
    }

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(10, true, 0));
        for (int zone = 1; zone <= 5; zone++) {
            // Same order as the sensitivity list: top, bottom, left, right, then the centre, since
            // 5 % 5 is 0.
            int index = zone % 5;
            list.add(new SettingListAdapter.SettingItem(index, ZONE_TITLES[index],
                    getString(MODE_TITLES[getZoneMode(index)]), 0, zone == 1 ? 1 : zone == 5 ? 2 : 0));
        }
        list.add(new SettingListAdapter.SettingItem(11, false, 0));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.swipe_area);
        listAdapter = new SettingListAdapter(getSettingItems(), false, layoutManager, (holder, id, checked, value) -> {
            // A null holder leaves no row view for the popup to anchor to.
            if (id < 0 || id > 4 || popupMenu != null || holder == null) {
                return;
            }
            popupMenu = MainApp.isDarkMode ? new PopupMenu(new ContextThemeWrapper(this, R.style.MenuThemeDark), holder.itemView)
                    : new PopupMenu(this, holder.itemView);
            Menu menu = popupMenu.getMenu();
            for (int mode = 0; mode < MODE_TITLES.length; mode++) {
                // Item ids are the mode numbers, so the click handler can save item.getItemId()
                // directly as the mode; the zone's current mode is shown checked.
                menu.add(0, mode, 0, MODE_TITLES[mode]).setCheckable(true).setChecked(mode == getZoneMode(id));
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                setZoneMode(this, id, item.getItemId());
                listAdapter.setSummary(id, getString(MODE_TITLES[item.getItemId()]));
                return true;
            });
            popupMenu.setOnDismissListener(menu1 -> popupMenu = null);
            popupMenu.show();
        });
        listView.setAdapter(listAdapter);
        initList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, an open popup is dismissed along with it.
        if (isFinishing() && popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}
