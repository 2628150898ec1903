/*
 * Runnable that calls invalidate on the activity's current action mode, if any, so its menu is
 * prepared again.
 */
package com.mycompany.app.web;

import android.view.ActionMode;

class WebViewActivity$403 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$403(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActionMode mode = activity.actionMode;
        if (mode != null) {
            mode.invalidate();
        }
    }
}
