/*
 * Receives the path of the saved web archive. An empty path means the save failed: if the web
 * layout still exists, progress is dismissed and a snackbar is shown. Otherwise the path is stored
 * in mSavePath and a background thread finishes the save.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$203
    implements ValueCallback
{
    public final WebViewActivity activity;

    public WebViewActivity$203(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onReceiveValue(Object value)
    {
        String path = (String)value;
        if(TextUtils.isEmpty(path))
        {
            if(activity.webLayout == null)
            {
                return;
            } else
            {
                activity.dismissProgress();
                MainUtil.showSnackbar(activity, activity.mainLayout, 2131887081, 0, 0, null);
                return;
            }
        } else
        {
            activity.mSavePath = path;
            (new WebViewActivity$203$1(this)).start();
            return;
        }
    }
}
