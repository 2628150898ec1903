/*
 * Dismiss listener for the site permission dialog that calls closePmsDialog on the activity
 * however the dialog is dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$285 implements DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$285(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.closePmsDialog();
    }
}
