/*
 * Restores the normal screen when a fade ends; the start and cancel callbacks do nothing.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyFadeListener;

class WebViewActivity$21
    implements MyFadeListener
{
    public final WebViewActivity activity;

    public WebViewActivity$21(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onFadeEnd(boolean flag)
    {
        // A true flag ends the callback early, so the restore below runs only for a false flag.
        if(flag)
            return;
        activity.hideFadeView();
        MainUtil.setSystemUi(activity);
        View layout = activity.mainLayout;
        if(layout == null)
            return;
        // updateFullScreen is posted to the main layout, so it runs on a later pass of the UI loop
        // after this callback and the setSystemUi call return.
        layout.post(new Runnable() {
            @Override
            public final void run()
            {
                activity.updateFullScreen(false);
            }
        });
        // The toolbar is shown again unless the hide-toolbar setting is on.
        if(!PrefZtwo.mHideToolbar)
            activity.showToolbar(true);
    }

    @Override
    public final void onFadeStart(boolean show, boolean animate)
    {
    }

    @Override
    public final void onFadeCancel()
    {
    }
}
