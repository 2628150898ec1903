/*
 * Dismiss listener that calls closeJsDialog on the activity each time the JavaScript dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$276 implements DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$276(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.closeJsDialog();
    }
}
