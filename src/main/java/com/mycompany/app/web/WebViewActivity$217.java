package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$217 extends Thread
{
    public final WebViewActivity activity;
    public final boolean keepAll;

    public WebViewActivity$217(WebViewActivity webViewActivity, boolean flag)
    {
        activity = webViewActivity;
        keepAll = flag;
    }

    @Override
    public final void run()
    {
        String s = null;
        StringBuilder stringbuilder = MainUtil.getTransBuilder();
        // With keepAll, the builder runs unchanged. Otherwise the language script is fetched once,
        // cached, and prepended. A null builder or script runs null.
        if(stringbuilder != null)
            if(keepAll)
            {
                s = stringbuilder.toString();
            } else
            if(!TextUtils.isEmpty(activity.mTransScript) || !TextUtils.isEmpty(activity.mTransScript = MainUtil.getTransHead(activity.mPageLang)))
            {
                stringbuilder.insert(0, activity.mTransScript);
                s = stringbuilder.toString();
            }
        MainUtil.runScript(activity.webView, s, true);
    }
}
