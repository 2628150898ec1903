/*
 * Connects the view pager to the activity: each newly selected position goes to selectPage, so a
 * swipe to the third page calls selectPage(2).
 */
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
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Only onPageSelected forwards the position; the others do nothing.
        activity.selectPage(position);
    }
}
