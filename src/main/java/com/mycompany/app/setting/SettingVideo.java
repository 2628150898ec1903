/*
 * Lists the video player's three double-tap actions, the repeat switch and the icon switch, and
 * saves each change as soon as it is made. The tap rows (ids 1 to 3) open a popup menu whose item
 * ids are action numbers into TAP_NAMES; picking one writes the matching PrefVideo field, saves it
 * and refreshes the row's summary. The switch rows (ids 4 and 5) write their static flag and save
 * it straight from the click callback. popupMenu holds the open popup, keeping one at a time, and
 * is dismissed if the activity finishes.
 */
package com.mycompany.app.setting;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video players' settings (opened from a page's full-screen video with EXTRA_WEB): what a
 * double tap on the left edge, the middle and the right edge does (back, forward, play or pause),
 * repeat, and the control icons kept over the video.
 */
public class SettingVideo extends SettingActivity {
    /**
     * Indexed by action (0 back, 1 forward, 2 play or pause), and the same index serves as the
     * popup item id.
     */
    public static final int[] TAP_NAMES = {R.string.tap_back, R.string.tap_forward, R.string.tap_play};
    public PopupMenu popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.video_setting);
        // The cast holds because getSettingItems builds an ArrayList.
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) getSettingItems(), false,
                layoutManager, (holder, id, checked, value) -> {
                    if (id == 4) {
                        PrefVideo.mLoop = checked;
                        PrefSet.setBoolean(13, context, "mLoop", checked);
                    } else if (id == 5) {
                        // This flag lives in PrefPdf and is saved with 7 as PrefSet's first
                        // argument, unlike the PrefVideo values, which use 13.
                        PrefPdf.mVideoIcon2 = checked;
                        PrefSet.setBoolean(7, context, "mVideoIcon2", checked);
                    } else if (id >= 1 && id <= 3 && holder != null) {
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
        list.add(new SettingListAdapter.SettingItem(1, R.string.tap_left, getTapText(PrefVideo.mTapLeft), 0, 1));
        list.add(new SettingListAdapter.SettingItem(2, R.string.tap_center, getTapText(PrefVideo.mTapCenter), 0, 0));
        list.add(new SettingListAdapter.SettingItem(3, R.string.tap_right, getTapText(PrefVideo.mTapRight), 0, 0));
        list.add(new SettingListAdapter.SettingItem(4, R.string.loop_on, 0, 0, PrefVideo.mLoop, true));
        list.add(new SettingListAdapter.SettingItem(5, R.string.video_icon, 0, 2, PrefPdf.mVideoIcon2, true));
        list.add(new SettingListAdapter.SettingItem(6, false, 0));
        return list;
    }

    public String getTapText(int action) {
        // An action outside TAP_NAMES gives an empty summary instead of an exception.
        return action >= 0 && action < TAP_NAMES.length ? getString(TAP_NAMES[action]) : "";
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
     * The actions a double tap on the row's zone (1 left, 2 middle, 3 right) can run.
     */
    public void showPopup(View anchor, int id) {
        if (popupMenu != null) {
            return;
        }
        popupMenu = MainApp.isDarkMode ? new PopupMenu(new ContextThemeWrapper(this, R.style.MenuThemeDark), anchor)
                : new PopupMenu(this, anchor);
        for (int i = 0; i < TAP_NAMES.length; i++) {
            popupMenu.getMenu().add(0, i, 0, TAP_NAMES[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            int action = item.getItemId();
            // Any id other than 1 or 2 is treated as the right edge, both for the key and for the
            // field written below.
            String key = id == 1 ? "mTapLeft" : id == 2 ? "mTapCenter" : "mTapRight";
            if (id == 1) {
                PrefVideo.mTapLeft = action;
            } else if (id == 2) {
                PrefVideo.mTapCenter = action;
            } else {
                PrefVideo.mTapRight = action;
            }
            // Saved after the field is set, so the summary update that follows shows the new
            // action.
            PrefSet.setInt(context, 13, action, key);
            listAdapter.setSummary(id, getTapText(action));
            return true;
        });
        popupMenu.setOnDismissListener(menu -> popupMenu = null);
        popupMenu.show();
    }
}
