/*
 * Dismiss listener that hands every dismissal of the desktop-mode dialog to the activity's
 * closeDeskDialog.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$233 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$233(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.closeDeskDialog();
    }
}
