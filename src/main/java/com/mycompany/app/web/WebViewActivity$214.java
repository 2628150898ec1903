/*
 * Calls closeTransSetDialog on the activity whenever the dialog it listens to is dismissed, so the
 * activity's close handling runs on every dismissal.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$214
    implements android.content.DialogInterface.OnDismissListener
{
    public final WebViewActivity activity;

    public WebViewActivity$214(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.closeTransSetDialog();
    }
}
