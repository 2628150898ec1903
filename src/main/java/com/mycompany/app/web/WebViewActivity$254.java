/*
 * Dismiss listener that hands every dismissal of the element dialog to the activity's
 * closeElementDialog.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$254 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$254(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.closeElementDialog();
    }
}
