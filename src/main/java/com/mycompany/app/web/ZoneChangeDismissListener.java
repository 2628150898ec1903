/*
 * After the zone dialog is dismissed, compares PrefZone settings with the activity's zone state
 * and enables zones, disables them, or only posts a layout reset, then handles any pendingData.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

import com.mycompany.app.pref.PrefZone;

class ZoneChangeDismissListener implements DialogInterface.OnDismissListener {
    final WebViewActivity activity;

    ZoneChangeDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeTabMainDialog();
        boolean zone = PrefZone.useZone;
        // main is true only when zones are on and zoneType is 0; e.g. useZone true with zoneType 1
        // gives false.
        boolean main = zone && PrefZone.zoneType == 0;
        if (zone == activity.zoneUsed && main == activity.zoneMain) {
            if (activity.mainLayout != null) {
                activity.mainLayout.post(new ZoneChangeRunnable(this));
            }
        } else if (zone) {
            activity.enableZone();
        } else {
            activity.disableZone();
        }
        if (activity.pendingData != null) {
            activity.handlePendingData();
        }
    }
}
