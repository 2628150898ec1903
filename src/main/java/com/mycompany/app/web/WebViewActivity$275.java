/*
 * Cancel listener that closes the JavaScript dialog through the activity when the dialog is
 * cancelled, for example with the back key.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$275 implements DialogInterface.OnCancelListener
{
    public final WebViewActivity activity;

    public WebViewActivity$275(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.closeJsDialog();
    }
}
