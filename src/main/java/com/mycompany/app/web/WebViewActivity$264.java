/*
 * Dismiss listener for the quick dialog. It routes every dismissal through closeQuickDialog, the
 * same method WebViewActivity$262 and $263 call.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$264 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$264(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.closeQuickDialog();
    }
}
