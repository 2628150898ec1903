/*
 * Dismiss listener for the web-view dialog. It nulls dialogWebView before calling closeWebDialog,
 * so that method already sees the field cleared.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$248 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$248(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.dialogWebView = null;
        this.activity.closeWebDialog();
    }
}
