/*
 * Takes the pending mScriptValue and clears it, then saves it with saveTransData off the UI
 * thread. If the web view is null by then, the value is dropped unsaved.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$219$1 extends Thread
{
    public final WebViewActivity$219 parent;

    public WebViewActivity$219$1(WebViewActivity$219 callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        String s = parent.activity.mScriptValue;
        parent.activity.mScriptValue = null;
        if(parent.activity.webView == null)
        {
            return;
        } else
        {
            MainUtil.saveTransData(parent.activity.context, s);
            return;
        }
    }
}
