/*
 * Handles a language picked in the translation-language dialog. The dialog is always closed, but
 * the language is applied to the web view only while transState is 3.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogTransLang;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$208
    implements DialogTransLang.TransLangListener
{
    public final WebViewActivity activity;

    public WebViewActivity$208(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onLangPicked(String s)
    {
        activity.closeTransLangDialog();
        if(activity.transState == 3)
            MainUtil.setTransLang(activity.webView, s);
    }
}
