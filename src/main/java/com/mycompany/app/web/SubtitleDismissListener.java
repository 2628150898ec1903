/*
 * On dismissal, closes the dialog through closeSubGridDialog and restores the bars, then calls
 * handlePendingData only when pendingData is not null.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class SubtitleDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    SubtitleDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeSubGridDialog();
        activity.restoreBars();
        if (activity.pendingData != null) {
            activity.handlePendingData();
        }
    }
}
