/*
 * Cancel listener that calls closeEditDialog on the activity when the edit dialog is cancelled.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$279 implements DialogInterface.OnCancelListener
{
    public final WebViewActivity activity;

    public WebViewActivity$279(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.closeEditDialog();
    }
}
