/*
 * Dismiss listener that calls closeEditDialog on the activity whenever the edit dialog is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$280 implements DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$280(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.closeEditDialog();
    }
}
