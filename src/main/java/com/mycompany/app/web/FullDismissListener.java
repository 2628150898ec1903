/*
 * On dismissal, only calls closeSetFullDialog on the activity, with no other state change.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class FullDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    FullDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeSetFullDialog();
    }
}
