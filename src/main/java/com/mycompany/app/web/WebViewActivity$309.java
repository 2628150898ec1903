/*
 * After the dialog closed by closeTabMainDialog is dismissed, compares the zone preferences with
 * the activity's current zone state. It then re-lays out, enables or disables the zone, and
 * refreshes the zone view if one exists.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;
import android.view.View;

import com.mycompany.app.pref.PrefZone;

    class WebViewActivity$309 implements DialogInterface.OnDismissListener {
        public final WebViewActivity activity;

        public WebViewActivity$309(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.closeTabMainDialog();
            boolean zoneOn = PrefZone.useZone;
            // Example: zone on with type 1 gives zoneDefault false; if the activity had zoneUsed
            // true and zoneMain true, the pair differs and enableZone runs.
            boolean zoneDefault = zoneOn && PrefZone.zoneType == 0;
            // same zone settings: only re-layout, otherwise rebuild the zone
            if (zoneOn == this.activity.zoneUsed && zoneDefault == this.activity.zoneMain) {
                View layout = this.activity.mainLayout;
                if (layout != null) {
                    layout.post(new WebViewActivity$309$1(this));
                }
            } else if (zoneOn) {
                this.activity.enableZone();
            } else {
                this.activity.disableZone();
            }

            if (this.activity.mZoneView != null) {
                this.activity.updateZoneView();
            }

        }
    }
