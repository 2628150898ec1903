/*
 * Handles a pick in the server-type popup opened from the server row. Item 0 opens the free server
 * list and item 1 opens the premium list. Any other id, which is the custom-server item 2, opens
 * the custom server editor, wired to refresh rows on apply and to release itself on close.
 */
package com.mycompany.app.dialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.setting.SettingListAdapter;

class DialogSetVpn$4 implements PopupMenu.OnMenuItemClickListener {
    public final DialogSetVpn dialog;
    public final SettingListAdapter.ViewHolder holder;

    public DialogSetVpn$4(DialogSetVpn dialog, SettingListAdapter.ViewHolder holder) {
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == 0) {
            DialogSetVpn.showServerMenu(this.dialog, this.holder, true);
        } else if (id != 1) {
            if (this.dialog.mActivity == null) {
                return true;
            }
            // An editor that is still referenced blocks a second one; the dismiss listener clears
            // that reference again.
            if (this.dialog.mEditDialog != null) {
                return true;
            }
            this.dialog.dismissEditDialog();
            this.dialog.mEditDialog = new DialogEditVpn(this.dialog.mActivity, new DialogSetVpn$8(this.dialog));
            this.dialog.mEditDialog.setOnDismissListener(new DialogSetVpn$9(this.dialog));
            this.dialog.mEditDialog.show();
        } else {
            DialogSetVpn.showServerMenu(this.dialog, this.holder, false);
        }
        return true;
    }
}
