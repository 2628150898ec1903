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
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Only onPageSelected forwards the position; the others do nothing.
        activity.selectPage(i);
    }
}
