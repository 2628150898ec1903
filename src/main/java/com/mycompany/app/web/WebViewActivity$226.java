package com.mycompany.app.web;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefZone;

class WebViewActivity$226 extends ViewOutlineProvider
{

    /**
     * Only one top corner ends up rounded: the rect overhangs the bottom and one side by
     * cornerRadius. With 10, the bottom edge sits at height+10.
     */
    public WebViewActivity$226()
    {
    }

    @Override
    public final void getOutline(View view, Outline outline)
    {
        if(view == null || outline == null)
        {
            return;
        } else
        {
            // Extend the rounded rect past one side so only the other side shows rounded corners
            if(PrefZone.mBarPos == 3)
                outline.setRoundRect(-(int) MainApp.cornerRadius, 0, view.getWidth(), view.getHeight() + (int) MainApp.cornerRadius, MainApp.cornerRadius);
            else
                outline.setRoundRect(0, 0, view.getWidth() + (int) MainApp.cornerRadius, view.getHeight() + (int) MainApp.cornerRadius, MainApp.cornerRadius);
            return;
        }
    }
}
