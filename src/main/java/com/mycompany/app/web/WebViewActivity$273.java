/*
 * Dismiss listener that calls closeTabEdit on the activity whenever the dialog is dismissed, by
 * any route.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$273 implements DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$273(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.closeTabEdit();
    }
}
