/*
 * A settings screen with a switch that turns the cast button on or off and four rows that each
 * open one DialogCastGuide page. The switch saves to PrefMain.useCast and to pref set 5. Only one
 * guide dialog is open at a time.
 */
package com.mycompany.app.setting;

import android.os.Bundle;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogCastGuide;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast settings: whether the cast button shows (PrefMain.useCast), and the guides to casting
 * and to where the cast button is (DialogCastGuide's pages 9, 10, 11 and the bar's).
 */
public class SettingCast extends SettingActivity {
    /**
     * Rows 2 to 5 map to entries id - 2 of this array; for example, row 4 opens page 11.
     */
    public static final int[] GUIDE_PAGES = {9, 10, 11, 0};
    /**
     * The guide being shown; it is null when none is shown.
     */
    public DialogCastGuide guideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.cast_setting);
        // The cast holds because getSettingItems builds an ArrayList.
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) getSettingItems(), false,
                layoutManager, (holder, id, checked, value) -> {
                    if (id == 1) {
                        PrefMain.useCast = checked;
                        // The field and the stored preference are updated together, so the change
                        // also holds after a restart.
                        PrefSet.setBoolean(5, context, "useCast", checked);
                    } else if (id >= 2 && id <= 5) {
                        showGuide(GUIDE_PAGES[id - 2]);
                    }
                });
        listView.setAdapter(listAdapter);
        initList();
    }

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, R.string.use_cast, 0, 2, PrefMain.useCast, true));
        list.add(new SettingListAdapter.SettingItem(2, R.string.how_to_cast, 0, 0, 1));
        list.add(new SettingListAdapter.SettingItem(3, R.string.cast_player_1, 0, 0, 0));
        list.add(new SettingListAdapter.SettingItem(4, R.string.cast_menu_1, 0, 0, 0));
        list.add(new SettingListAdapter.SettingItem(5, R.string.cast_bar_1, 0, 0, 2));
        list.add(new SettingListAdapter.SettingItem(6, false, 0));
        return list;
    }

    public void showGuide(int page) {
        // A second tap while a guide is open does nothing.
        if (guideDialog != null) {
            return;
        }
        guideDialog = new DialogCastGuide(this, page);
        // Dismissing clears both references, so the next tap can open a guide again.
        guideDialog.setOnDismissListener(dialog -> {
            guideDialog = null;
            setDialogRef(null);
        });
        setDialogRef(guideDialog);
        guideDialog.show();
    }
}
