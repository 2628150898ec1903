/*
 * Hosts the VPN setup dialog as a small activity. Each incoming intent reloads config, recolors
 * the system bars and shows one DialogSetVpn if none is open. The dialog's path-change callback
 * hands off to VpnUtil to prepare and start the service, and dismissing the dialog finishes the
 * activity. The result for request code 34 comes back through handleActivityResult, which clears
 * the dialog's pending flag and then either starts the VPN through MainApp or resets the mode.
 * vpnDialog is the state these methods share; onPause keeps it alive while mVpnPending is set, so
 * the returning result still finds it.
 */
package com.mycompany.app.vpn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.mycompany.app.dialog.DialogPrintPage;
import com.mycompany.app.dialog.DialogSetVpn;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefWeb;

public class VpnTrans extends MainActivity {
    public static final int DEFAULT_RESULT = 0;
    public boolean isQuick;
    /**
     * Null when no dialog is open. dismissDialog always resets it, and handleIntent builds a new
     * dialog only while it is null.
     */
    public DialogSetVpn vpnDialog;

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        DialogSetVpn dialogSetVpn = vpnDialog;
        // The result is ignored unless a dialog exists and the request code is 34, the code
        // onCreate launches with.
        if (dialogSetVpn != null && requestCode == 34) {
            dialogSetVpn.mVpnPending = false;
            // Any result other than RESULT_OK (-1), such as a cancel, calls setVpnMode with mode 0
            // instead of starting the VPN.
            if (resultCode != -1) {
                dialogSetVpn.setVpnMode(0, true);
                return;
            }
            MainApp mainApp = MainApp.getApp(dialogSetVpn.mContext);
            if (mainApp != null) {
                mainApp.startVpn();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        launchForResult(34, null);
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        DialogSetVpn dialogSetVpn = vpnDialog;
        // Keeping the dialog while mVpnPending is true lets handleActivityResult still find it
        // when the result arrives. Any other pause closes the dialog, which also finishes the
        // activity.
        if (dialogSetVpn == null || !dialogSetVpn.mVpnPending) {
            dismissDialog();
        }
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        MainApp.loadConfig(getApplicationContext(), getResources());
        isQuick = intent.getBooleanExtra("quick", false);
        int theme = intent.getIntExtra("theme", 0);
        updateStatusBar(isQuick, theme, intent.getIntExtra("filter", 0));
        // A repeated intent while the dialog is open only refreshes the bar colors and the quick
        // flag; it never creates a second dialog.
        if (vpnDialog == null) {
            dismissDialog();
            DialogSetVpn dialogSetVpn = new DialogSetVpn(this, new DialogPrintPage.PathChangeListener() {
                @Override
                public void onPathChanged(String path) {
                    VpnUtil.prepareAndStartService(VpnTrans.this);
                }
            });
            vpnDialog = dialogSetVpn;
            // Every dismissal ends the activity, so closing the dialog and leaving the screen are
            // the same event.
            dialogSetVpn.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    VpnTrans.this.dismissDialog();
                    VpnTrans.this.finish();
                }
            });
            vpnDialog.show();
        }
    }

    // Picks the status and navigation bar colors from the theme, the transparent bar setting and the color filter.
    private void updateStatusBar(boolean quick, int theme, int filter) {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23 the bars are left exactly as they are.
        if (sdk < 23) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        boolean dark = MainUtil.isDarkMode(getResources(), !quick);
        // Transparent bars need the barTrans setting plus either the quick flag or an active
        // status or navigation mode with the bar overlaid.
        boolean transBar = PrefWeb.barTrans
                && (quick || ((PrefTts.statusMode != 0 || PrefTts.naviMode != 0) && MainUtil.isBarOverlay(this)));
        boolean statusDark;
        if (transBar) {
            statusDark = dark || PrefWeb.barDark;
        } else {
            statusDark = dark || (PrefWeb.barColor != 0 && theme != 0);
        }
        boolean transNavi = false;
        // On API 26 and above the navigation bar follows the transparent choice. Below it, dark is
        // forced true and naviColor keeps its initial value.
        if (sdk >= 26) {
            if (transBar) {
                transNavi = true;
                dark = dark || PrefWeb.barDark;
            }
        } else {
            dark = true;
        }
        int statusColor = theme;
        if (transBar) {
            // Transparent mode picks one of two fixed colors by statusDark. Otherwise the theme
            // color is kept unless barColor or theme is 0, in which case the app-wide dark mode
            // decides.
            statusColor = statusDark ? 134217728 : 150994943;
        } else if (PrefWeb.barColor == 0 || theme == 0) {
            statusColor = MainApp.isDarkMode ? -16777216 : -1;
        }
        int naviColor = -16777216;
        if (sdk >= 26) {
            if (transNavi) {
                naviColor = dark ? 822083584 : 838860799;
            } else {
                naviColor = MainApp.isDarkMode ? -16777216 : -1;
            }
        }
        // A filter of 0 means none; any other value recolors both bars before they are applied.
        if (filter != 0) {
            statusColor = MainUtil.applyColorFilter(statusColor, filter);
            naviColor = MainUtil.applyColorFilter(naviColor, filter);
        }
        MainUtil.setBarAppearance(window, statusDark, dark);
        // Each setter runs only when the color actually differs.
        if (window.getStatusBarColor() != statusColor) {
            window.setStatusBarColor(statusColor);
        }
        if (window.getNavigationBarColor() != naviColor) {
            window.setNavigationBarColor(naviColor);
        }
    }

    public final void dismissDialog() {
        Dialog dialog = vpnDialog;
        if (dialog != null && dialog.isShowing()) {
            vpnDialog.dismiss();
        }
        vpnDialog = null;
    }
}
