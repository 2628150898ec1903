/*
 * Tears down the floating bar: releases it, detaches it from the main layout when that still
 * exists, and nulls mFloatView so WebViewActivity$391 may build a fresh one. With no bar it does
 * nothing.
 */
package com.mycompany.app.web;

import android.view.ViewGroup;

import com.mycompany.app.wview.WebFltView;

class WebViewActivity$392 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$392(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebFltView fltView = this.activity.mFloatView;
        if (fltView != null) {
            fltView.release();
            ViewGroup mainLayout = this.activity.mainLayout;
            if (mainLayout != null) {
                mainLayout.removeView(this.activity.mFloatView);
            }

            this.activity.mFloatView = null;
        }
    }
}
