/*
 * Records the app bar offset in mBarOffset, which WebViewActivity$30 uses to block touches, and
 * fades the title bar views with it; the offset is stored even when there is no app bar view.
 */
package com.mycompany.app.web;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

    class WebViewActivity$31 implements AppBarLayout.OnOffsetChangedListener {
        public final WebViewActivity activity;

        public WebViewActivity$31(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            this.activity.mBarOffset = offset;
            View appBar = this.activity.mAppBar;
            if (appBar == null) {
                return;
            }

            // fade the bar views out as the app bar scrolls away
            float alpha = (float) offset / appBar.getHeight() + 1.0F;
            View titleBar = this.activity.mTitleBarView;
            if (titleBar != null) {
                titleBar.setAlpha(alpha);
            }

            View titleExtra = this.activity.mTitleBarExtra;
            if (titleExtra != null) {
                titleExtra.setAlpha(alpha);
            }

        }
    }
