/*
 * Calls closeTransLangDialog on the activity whenever the translation-language dialog is
 * dismissed, whatever caused the dismissal.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$209
    implements android.content.DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$209(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.closeTransLangDialog();
    }
}
