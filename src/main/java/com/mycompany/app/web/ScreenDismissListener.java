/*
 * On dismissal, closes the video save dialog and then calls restoreFullView, in that order.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class ScreenDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    ScreenDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeVideoSaveDialog();
        activity.restoreFullView();
    }
}
