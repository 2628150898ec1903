package com.mycompany.app.vpn;

import android.content.Context;
import android.net.VpnService;

import com.mycompany.app.main.MainApp;

/**
 * Starts the VPN from outside its settings screen.
 */
public class VpnUtil {
    /** Starts the VPN service when Android's VPN consent is held; returns whether it started. */
    public static boolean prepareAndStartService(Context context) {
        try {
            if (VpnService.prepare(context) != null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        MainApp.getApp(context).startVpn();
        return true;
    }
}
