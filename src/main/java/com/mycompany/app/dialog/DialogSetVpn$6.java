/*
 * Applies a pick from the free or premium server list: maps the item to a global server index,
 * stores it, refreshes the server and URL rows, and reconnects a running VPN so the new server is
 * used.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.vpn.VpnSvc;

class DialogSetVpn$6 implements PopupMenu.OnMenuItemClickListener {
    public final DialogSetVpn dialog;
    public final int groupCount;
    public final boolean isFree;

    public DialogSetVpn$6(DialogSetVpn dialog, int groupCount, boolean isFree) {
        this.dialog = dialog;
        this.groupCount = groupCount;
        this.isFree = isFree;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Free lists use ids 0 to 15 directly; premium lists have ids 0 and 1 and are shifted by
        // 16, so premium item 1 gives 1 % 2 + 16 = 17.
        int newSel = item.getItemId() % this.groupCount;
        if (!this.isFree) {
            newSel += 16;
        }
        // Picking the server that is already selected writes nothing and skips the reconnect.
        if (PrefTts.mVpnServer == newSel) {
            return true;
        }
        PrefTts.mVpnServer = newSel;
        PrefSet.setInt(this.dialog.mContext, 12, newSel, "mVpnServer");
        if (this.dialog.mSettingAdapter != null) {
            String addr = this.dialog.getServerDescription();
            boolean isDummy = TextUtils.isEmpty(addr);
            this.dialog.mSettingAdapter.updateItem(new SettingListAdapter.SettingItem(1, R.string.select_server, this.dialog.getServerName(), 0, 0));
            this.dialog.mSettingAdapter.updateItem(new SettingListAdapter.SettingItem(2, R.string.current_server_url, addr, null, isDummy, isDummy, 0));
        }
        // The reconnect only happens while the VPN mode preference is on, and only when both the
        // app and its service instance exist.
        if (PrefTts.mVpnMode) {
            MainApp main = MainApp.getApp(this.dialog.mContext);
            if (main != null) {
                VpnSvc vpn = main.vpnSvc;
                if (vpn != null) {
                    vpn.reconnectVpn();
                }
            }
        }
        return true;
    }
}
