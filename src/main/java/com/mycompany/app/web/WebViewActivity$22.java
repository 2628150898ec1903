package com.mycompany.app.web;

import androidx.viewpager.widget.ViewPager;

class WebViewActivity$22
    implements ViewPager.OnPageChangeListener
{
    public final WebViewActivity activity;

    public WebViewActivity$22(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void b(float f, int i, int j)
    {
    }

    @Override
    public final void c(int i)
    {
    }

    @Override
    public final void d(int i)
    {
        // Only d forwards the position; b and c do nothing.
        activity.selectPage(i);
    }
}
