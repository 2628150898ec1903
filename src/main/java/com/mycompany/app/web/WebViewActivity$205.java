/*
 * Calls closePrintPageDialog on the activity whenever the print-page dialog is dismissed, whatever
 * caused the dismissal.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$205
    implements android.content.DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$205(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.closePrintPageDialog();
    }
}
