/*
 * Dismiss listener for the quick-item edit dialog. It routes every dismissal to
 * closeQuickEditDialog, which WebViewActivity$265 also calls after an edit.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$266 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$266(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.closeQuickEditDialog();
    }
}
