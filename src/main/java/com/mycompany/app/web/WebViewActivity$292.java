/*
 * Tears down the floating view: it releases the view, detaches it from the main layout when that
 * layout exists, and clears the field.
 */
package com.mycompany.app.web;

import android.view.ViewGroup;

import com.mycompany.app.wview.WebFltView;

    class WebViewActivity$292 implements Runnable {
        public final WebViewActivity activity;

        public WebViewActivity$292(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            WebFltView floatView = this.activity.mFloatView;
            if (floatView != null) {
                floatView.release();
                ViewGroup layout = this.activity.mainLayout;
                if (layout != null) {
                    layout.removeView(this.activity.mFloatView);
                }

                // Cleared even when the layout is gone, so WebViewActivity$293 then sees no float
                // view and ignores later menu clicks.
                this.activity.mFloatView = null;
            }
        }
    }
