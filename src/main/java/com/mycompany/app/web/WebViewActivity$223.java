/*
 * Forwards every bar click to the activity's static onBarClick with the clicked view; the index
 * and flag arguments are not used.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyBarView;

class WebViewActivity$223
    implements MyBarView.BarListener
{
    public final WebViewActivity activity;

    public WebViewActivity$223(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onBarClick(int i, View view, boolean flag)
    {
        WebViewActivity.onBarClick(activity, view);
    }
}
