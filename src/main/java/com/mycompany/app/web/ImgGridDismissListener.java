/*
 * On dismissal of its dialog, closes the image grid dialog and restores the bars, then calls
 * handlePendingData only if the activity's pendingData is not null.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class ImgGridDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    ImgGridDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeImgGridDialog();
        activity.restoreBars();
        if (activity.pendingData != null) {
            activity.handlePendingData();
        }
    }
}
