/*
 * On dismissal of its dialog, calls closePreviewDialog on the activity and does nothing else.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class PreviewDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    PreviewDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closePreviewDialog();
    }
}
