/*
 * Receives a script result and, while the web view exists and the result is non-empty, stores it
 * in mScriptValue and starts a thread to save it off the UI thread.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class WebViewActivity$219
    implements ValueCallback
{
    public final WebViewActivity activity;

    public WebViewActivity$219(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onReceiveValue(Object value)
    {
        String scriptValue = (String)value;
        if(activity.webView == null)
            return;
        if(TextUtils.isEmpty(scriptValue))
        {
            return;
        } else
        {
            activity.mScriptValue = scriptValue;
            (new WebViewActivity$219$1(this)).start();
            return;
        }
    }
}
