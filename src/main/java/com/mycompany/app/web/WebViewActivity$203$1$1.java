/*
 * Runs on the UI thread after the save thread ends: it dismisses the progress indicator and shows
 * a snackbar, which carries an open action only when mSaveItem holds a saved item.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$203$1$1
    implements Runnable
{
    public final WebViewActivity$203$1 parent;

    public WebViewActivity$203$1$1(WebViewActivity$203$1 thread)
    {
        parent = thread;
    }

    @Override
    public final void run()
    {
        // With a null web view it returns before dismissing progress or showing anything.
        if(parent.parent.activity.webView == null)
            return;
        parent.parent.activity.dismissProgress();
        WebViewActivity webActivity = parent.parent.activity;
        if(webActivity.mSaveItem == null)
        {
            MainUtil.showSnackbar(webActivity, webActivity.mainLayout, 2131887081, 0, 0, null);
            return;
        } else
        {
            MainUtil.showSnackbar(webActivity, webActivity.mainLayout, 2131887083, 2131886666, 0, new WebViewActivity$203$1$1$1(this));
            return;
        }
    }
}
