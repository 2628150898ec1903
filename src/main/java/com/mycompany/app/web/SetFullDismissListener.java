/*
 * On dismissal of its dialog, calls closeSetThemeDialog on the activity and does nothing else at
 * all.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class SetFullDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    SetFullDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeSetThemeDialog();
    }
}
