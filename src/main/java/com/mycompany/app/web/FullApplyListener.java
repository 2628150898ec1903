/*
 * Reapplies full-screen settings once the dialog confirms, comparing PrefWeb values with the
 * activity's current ones so only the changed parts are redone.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetFull;
import com.mycompany.app.pref.PrefWeb;

class FullApplyListener implements DialogSetFull.DialogApplyListener {
    private final WebViewActivity activity;

    FullApplyListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApply() {
        if (PrefWeb.fullStatus != activity.fullStatus || PrefWeb.fullNavi != activity.fullNavi) {
            activity.setFullScreen(PrefWeb.fullStatus, PrefWeb.fullNavi, false);
        }
        if (PrefWeb.fullTop != activity.fullTop || PrefWeb.fullBottom != activity.fullBottom) {
            // A change to fullTop or fullBottom recomputes the area from the current view width
            // and height.
            activity.applyFullArea(activity.getViewWidth(), activity.getViewHeight());
        }
    }
}
