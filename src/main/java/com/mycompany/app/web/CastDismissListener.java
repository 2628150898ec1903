/*
 * On dismissal of its dialog, closes the cast grid dialog and restores the bars, then calls
 * handlePendingData only when the activity's pendingData is not null.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class CastDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    CastDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeCastGridDialog();
        activity.restoreBars();
        if (activity.pendingData != null) {
            activity.handlePendingData();
        }
    }
}
