/*
 * Calls closeDownPageDialog on the activity whenever the download-page dialog is dismissed,
 * whether by a button, back press or outside tap.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$202
    implements android.content.DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$202(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.closeDownPageDialog();
    }
}
