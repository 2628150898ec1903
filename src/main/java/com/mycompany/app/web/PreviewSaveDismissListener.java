/*
 * Dismissing the dialog it is attached to only calls closePreviewSaveDialog on the activity, with
 * no other effect.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class PreviewSaveDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    PreviewSaveDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closePreviewSaveDialog();
    }
}
