/*
 * Uses a script result to decide whether the translate icon shows and whether the translation
 * script runs. A result of "2" sets keepAll, which turns the icon on when the icon setting is
 * non-zero and always runs the script.
 */
package com.mycompany.app.web;

import android.webkit.ValueCallback;

import com.mycompany.app.pref.PrefAlbum;

class WebViewActivity$216
    implements ValueCallback
{
    public final WebViewActivity activity;

    public WebViewActivity$216(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onReceiveValue(Object value)
    {
        boolean keepAll = "2".equals((String)value);
        boolean wasShown = activity.mTransShown;
        if(PrefAlbum.mTransIcon == 0)
        {
            activity.mTransShown = false;
        } else
        {
            if(activity.mTransBlocked)
                activity.mTransShown = false;
            else
                activity.mTransShown = true;
            if(keepAll)
                activity.mTransShown = true;
        }
        // The icon is redrawn only when its visibility actually changed.
        if(wasShown != activity.mTransShown)
            activity.updateTransIcon();
        // Without keepAll, the script runs when translation is forced, or when it is not blocked
        // and auto mode is on. mTransType is copied from the current mode first.
        if(keepAll || activity.mTransForced || !activity.mTransBlocked && WebViewActivity.isTransAuto())
        {
            activity.mTransType = PrefAlbum.mTransMode;
            (new WebViewActivity$217(activity, keepAll)).start();
        }
    }
}
