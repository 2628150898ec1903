/*
 * Forwards the dismiss callback of the open-type dialog to WebViewActivity.dismissOpenTypeDialog,
 * so the activity's own cleanup runs from one place.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

/**
 * Closes the open-type dialog however it was dismissed.
 */
class WebViewActivity$236 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$236(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.dismissOpenTypeDialog();
    }
}
