/*
 * When the ad-block dialog is dismissed, releases it and then reloads the activity's ad-block
 * state.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$250 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$250(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.closeAdblockDialog();
        this.activity.reloadAdblock();
    }
}
