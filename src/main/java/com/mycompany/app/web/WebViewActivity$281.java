/*
 * Dismiss listener that calls closeMenuDialog on the activity whenever the menu dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$281 implements DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$281(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.closeMenuDialog();
    }
}
