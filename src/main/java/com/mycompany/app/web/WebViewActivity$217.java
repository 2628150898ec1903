/*
 * Builds the translation script on a background thread and runs it in the web view.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$217 extends Thread
{
    public final WebViewActivity activity;
    public final boolean keepAll;

    public WebViewActivity$217(WebViewActivity webViewActivity, boolean keepAll)
    {
        activity = webViewActivity;
        this.keepAll = keepAll;
    }

    @Override
    public final void run()
    {
        String script = null;
        StringBuilder stringbuilder = MainUtil.getTransBuilder();
        // With keepAll, the builder text is used alone. Otherwise the header for mPageLang is
        // prepended; it is built once and kept in mTransScript until cleared.
        if(stringbuilder != null)
            if(keepAll)
            {
                script = stringbuilder.toString();
            } else
            if(!TextUtils.isEmpty(activity.mTransScript) || !TextUtils.isEmpty(activity.mTransScript = MainUtil.getTransHead(activity.mPageLang)))
            {
                stringbuilder.insert(0, activity.mTransScript);
                script = stringbuilder.toString();
            }
        // When no builder or header is available, script stays null and is still passed to
        // runScript.
        MainUtil.runScript(activity.webView, script, true);
    }
}
