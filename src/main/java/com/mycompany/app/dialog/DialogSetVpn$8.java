/*
 * Runs after the custom server editor applies its changes. It rebuilds the server name and URL
 * rows from the current preferences. When VPN mode is on and a service instance exists, it asks
 * that service to reconnect.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.vpn.VpnSvc;

class DialogSetVpn$8 implements DialogSetFull.DialogApplyListener {
    public final DialogSetVpn dialog;

    public DialogSetVpn$8(DialogSetVpn dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onApply() {
        if (this.dialog.mSettingAdapter != null) {
            String addr = this.dialog.getServerDescription();
            // A custom server has no description, so the URL row turns into a dummy entry whose
            // click does nothing.
            boolean isDummy = TextUtils.isEmpty(addr);
            this.dialog.mSettingAdapter.updateItem(new SettingListAdapter.SettingItem(1, R.string.select_server, this.dialog.getServerName(), 0, 0));
            this.dialog.mSettingAdapter.updateItem(new SettingListAdapter.SettingItem(2, R.string.current_server_url, addr, null, isDummy, isDummy, 0));
        }
        if (PrefTts.mVpnMode) {
            MainApp main = MainApp.getApp(this.dialog.mContext);
            if (main != null) {
                VpnSvc vpn = main.vpnSvc;
                if (vpn != null) {
                    vpn.reconnectVpn();
                }
            }
        }
    }
}
