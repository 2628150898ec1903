/*
 * Acts on a script result string. "1" starts translation through startTrans. Any other value, null
 * included, runs the translation script on a new thread, with keepAll set only for "2".
 */
package com.mycompany.app.web;

import android.webkit.ValueCallback;

class WebViewActivity$215
    implements ValueCallback
{
    public final WebViewActivity activity;

    public WebViewActivity$215(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onReceiveValue(Object value)
    {
        String result = (String)value;
        if("1".equals(result))
        {
            WebViewActivity.startTrans(activity);
            return;
        } else
        {
            (new WebViewActivity$217(activity, "2".equals(result))).start();
            return;
        }
    }
}
