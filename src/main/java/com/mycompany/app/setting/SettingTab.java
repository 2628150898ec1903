/*
 * Shows one row with the current tab bar position and opens DialogSetTabPos when that row is
 * tapped. tabPosDialog holds the open dialog and is cleared on dismiss, so repeated taps can't
 * stack dialogs.
 */
package com.mycompany.app.setting;

import android.os.Bundle;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogSetTabPos;
import com.mycompany.app.pref.PrefWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab settings: where the tab bar sits (DialogSetTabPos).
 */
public class SettingTab extends SettingActivity {
    public DialogSetTabPos tabPosDialog;

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.tab_bar_position,
                getString(DialogSetTabPos.tabPosLabels[PrefWeb.mTabBar2]), 0, 3));
        list.add(new SettingListAdapter.SettingItem(2, false, 0));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.tab_settings);
        listAdapter = new SettingListAdapter(getSettingItems(), false, layoutManager, (holder, id, checked, value) -> {
            if (id != 1 || tabPosDialog != null) {
                return;
            }
            // The callback re-reads PrefWeb.mTabBar2, so the row shows whatever position the
            // dialog left there.
            tabPosDialog = new DialogSetTabPos(this, () -> listAdapter.setSummary(1,
                    getString(DialogSetTabPos.tabPosLabels[PrefWeb.mTabBar2])));
            // Clearing the field and the dialog reference lets the row open a fresh dialog on its
            // next tap.
            tabPosDialog.setOnDismissListener(dialog -> {
                tabPosDialog = null;
                setDialogRef(null);
            });
            setDialogRef(tabPosDialog);
            tabPosDialog.show();
        });
        listView.setAdapter(listAdapter);
        initList();
    }
}
