/*
 * Removes the cover view from the web layout, when both exist, and clears the field, so a second
 * run returns at once.
 */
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
        if(activity.coverView == null)
            return;
        if(activity.webLayout != null)
            activity.webLayout.removeView(activity.coverView);
        activity.coverView = null;
    }
}
