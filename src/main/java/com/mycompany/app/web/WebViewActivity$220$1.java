/*
 * Turns the raw language result into mPageLang on a background thread and, when the value is long
 * enough, sets the page languages on the web view.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$220$1 extends Thread
{
    public final WebViewActivity$220 parent;

    public WebViewActivity$220$1(WebViewActivity$220 callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        String s = parent.activity.langValue;
        parent.activity.langValue = null;
        if(parent.activity.webView == null)
            return;
        // If another result already set the language, this one is dropped. langValue was cleared
        // above either way, so a new lookup can start later.
        if(!TextUtils.isEmpty(parent.activity.mPageLang))
            return;
        parent.activity.mPageLang = MainUtil.parseTransLangs(s);
        // A value of two characters or fewer stays in mPageLang but is not pushed. A longer one
        // clears mTransScript, so the script header is rebuilt for the new languages.
        if(parent.activity.mPageLang == null || parent.activity.mPageLang.length() <= 2)
        {
            return;
        } else
        {
            parent.activity.mTransScript = null;
            MainUtil.setTransLangs(parent.activity.webView, parent.activity.mPageLang);
            return;
        }
    }
}
