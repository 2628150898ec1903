/*
 * Ends the loading state and then picks one follow-up. If the last and current values differ, the
 * load is reset and the page state updated. Otherwise a pending refresh clears its flag and
 * reloads the page once.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$222
    implements Runnable
{
    public final WebViewActivity activity;

    public WebViewActivity$222(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void run()
    {
        activity.setLoading(false);
        if(!MainUtil.isSameValue(activity.mLastValue, activity.mCurValue))
        {
            activity.resetLoad();
            WebViewActivity.updatePageState(activity);
            return;
        }
        if(activity.mNeedRefresh)
        {
            activity.mNeedRefresh = false;
            activity.resetLoad();
            activity.reloadPage();
            return;
        }
    }
}
