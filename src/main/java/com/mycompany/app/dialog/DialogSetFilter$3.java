/*
 * Click handler for the select-all check of the filter dialog. It flips the current check state
 * and writes the new value, in order, to the count text, the check button, the apply button's
 * color and enabled state, and every entry of mCheckArray. It then copies the value into the
 * adapter items so the visible rows redraw. Selecting all enables apply; clearing all disables it.
 */
package com.mycompany.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyButtonCheck;

import java.util.Iterator;
import java.util.List;

class DialogSetFilter$3 implements View.OnClickListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$3(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        final DialogSetFilter dialog = this.mDialog;
        final MyButtonCheck checkAll = dialog.mCheckAll;
        // Both the check and the array must exist; without them the click changes nothing, not
        // even the check.
        if (checkAll == null) {
            return;
        }
        final boolean[] checkArray = dialog.mCheckArray;
        if (checkArray == null) {
            return;
        }
        // The new state is the opposite of what the check shows now, read before setChecked
        // changes it.
        final boolean isChecked = !checkAll.isChecked;
        if (isChecked) {
            // With 12 filters, selecting all calls getCountText(12, 12) and clearing calls
            // getCountText(0, 12).
            final int length = checkArray.length;
            dialog.mCountView.setText(MainUtil.getCountText(length, length));
        }
        else {
            dialog.mCountView.setText(MainUtil.getCountText(0, dialog.mCheckArray.length));
        }
        dialog.mCheckAll.setChecked(isChecked, true);
        if (isChecked) {
            final TextView applyView = dialog.mApplyView;
            int textColor;
            if (MainApp.isDarkMode) {
                textColor = -328966;
            }
            else {
                textColor = -14784824;
            }
            applyView.setTextColor(textColor);
            dialog.mApplyView.setEnabled(true);
        }
        else {
            final TextView applyView = dialog.mApplyView;
            int textColor;
            if (MainApp.isDarkMode) {
                textColor = -8355712;
            }
            else {
                textColor = -2434342;
            }
            applyView.setTextColor(textColor);
            dialog.mApplyView.setEnabled(false);
        }
        // The apply handler reads the selection from this array, so it must be updated along with
        // the rows.
        for (int length = dialog.mCheckArray.length, i = 0; i < length; ++i) {
            dialog.mCheckArray[i] = isChecked;
        }
        final SettingListAdapter adapter = dialog.mListAdapter;
        final List<SettingListAdapter.SettingItem> items = adapter.items;
        // Null item entries are skipped; a missing or empty list leaves the adapter unnotified,
        // since there are no rows to redraw.
        if (items == null) {
            return;
        }
        if (!items.isEmpty()) {
            final Iterator<SettingListAdapter.SettingItem> iterator = adapter.items.iterator();
            while (iterator.hasNext()) {
                final SettingListAdapter.SettingItem settingItem = iterator.next();
                if (settingItem == null) {
                    continue;
                }
                settingItem.checked = isChecked;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
