package com.mycompany.app.web;

class WebViewActivity$225
    implements Runnable
{
    public final WebViewActivity activity;

    public WebViewActivity$225(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void run()
    {
        if(activity.mCoverView == null)
            return;
        if(activity.mWebLayout != null)
            activity.mWebLayout.removeView(activity.mCoverView);
        // The field is cleared even when the web layout is gone, so a second run does nothing.
        activity.mCoverView = null;
    }
}
