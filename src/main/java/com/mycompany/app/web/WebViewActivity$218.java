/*
 * Extracts a code from the script's cookie result and stores it as mTransCode, both in memory and
 * in preferences. This happens only when the code is non-empty and differs from the current value,
 * so an unchanged code causes no write.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;

class WebViewActivity$218
    implements ValueCallback
{
    public final WebViewActivity activity;

    public WebViewActivity$218(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onReceiveValue(Object value)
    {
        String code = MainUtil.getTransCookie((String)value);
        if(!TextUtils.isEmpty(code) && !code.equals(PrefAlbum.mTransCode))
        {
            PrefAlbum.mTransCode = code;
            PrefSet.setString(0, activity.context, "mTransCode", code);
        }
    }
}
