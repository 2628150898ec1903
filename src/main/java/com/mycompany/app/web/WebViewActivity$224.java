/*
 * Tears down the floating view: it releases the view, removes it from the main layout if that
 * exists, and clears the field, so a second run does nothing.
 */
package com.mycompany.app.web;

class WebViewActivity$224
    implements Runnable
{
    public final WebViewActivity activity;

    public WebViewActivity$224(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void run()
    {
        if(activity.mFloatView == null)
            return;
        activity.mFloatView.release();
        if(activity.mainLayout != null)
            activity.mainLayout.removeView(activity.mFloatView);
        activity.mFloatView = null;
    }
}
