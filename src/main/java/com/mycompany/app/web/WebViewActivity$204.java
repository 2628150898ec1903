/*
 * Reacts to a new path from the print-page dialog. An empty path only shows a toast and leaves the
 * dialog open. Any other path closes the dialog and prints the current web view with that path.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.dialog.DialogPrintPage;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$204
    implements DialogPrintPage.PathChangeListener
{
    public final WebViewActivity activity;

    public WebViewActivity$204(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onPathChanged(String s)
    {
        if(TextUtils.isEmpty(s))
        {
            MainUtil.showToast(activity, 2131886599);
            return;
        }
        activity.closePrintPageDialog();
        WebViewActivity.printPage(activity, activity.webView, s);
    }
}
