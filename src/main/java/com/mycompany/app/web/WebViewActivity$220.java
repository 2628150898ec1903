package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$220
    implements ValueCallback
{
    public final WebViewActivity activity;

    public WebViewActivity$220(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onReceiveValue(Object value)
    {
        String result = (String)value;
        if(activity.webView == null)
        {
            return;
        } else
        {
            // "-" marks the language as checked but unknown. It is non-empty, so no lookup is
            // started again.
            if("0".equals(result))
            {
                activity.mPageLang = "-";
                return;
            }
            result = MainUtil.getScriptValue(result);
            if(TextUtils.isEmpty(result))
            {
                activity.mPageLang = "-";
                return;
            }
            // Only a result arriving while the language is still unset starts a lookup thread.
            // A lookup thread still to take its value (langValue set) is not joined by another.
            if(TextUtils.isEmpty(activity.mPageLang) && activity.langValue == null)
            {
                activity.langValue = result;
                (new WebViewActivity$220$1(this)).start();
                return;
            }
            return;
        }
    }
}
