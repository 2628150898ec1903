/*
 * Shows the translation view as a full-window popup over the main layout. It then syncs the
 * translation control with the activity's current language, state and auto flag before revealing
 * it.
 */
package com.mycompany.app.web;

import android.widget.PopupWindow;

class WebViewActivity$229 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$229(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.transView != null) {
            // A width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
            this.activity.transPopup = new PopupWindow(this.activity.transView, -1, -1);
            this.activity.transPopup.showAtLocation(this.activity.mainLayout, 0, 0, 0);
            if (this.activity.transControl != null) {
                this.activity.transControl.setTransState(this.activity.transLang, this.activity.transState, this.activity.transAuto);
            }
            this.activity.transControl.showControl(true);
        }
    }
}
