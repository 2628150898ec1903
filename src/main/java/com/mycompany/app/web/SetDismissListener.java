/*
 * On dismissal of the dialog it is attached to, calls closeSetImageDialog on the activity and
 * nothing else.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class SetDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    SetDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeSetImageDialog();
    }
}
