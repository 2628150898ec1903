/*
 * Decides whether a touch on the web coordinator goes to mTouchHelper. A touch passes through only
 * when touch is enabled, a helper exists, the app bar offset stored by WebViewActivity$31 is zero,
 * no dialog is showing and the web view is not touch-locked.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MyWebCoord;

    class WebViewActivity$30 implements MyWebCoord.MyTouchListener {
        public final WebViewActivity activity;

        public WebViewActivity$30(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(float x, float y, int action) {
            if (this.activity.mTouchDisabled) {
                return false;
            } else if (this.activity.mTouchHelper == null) {
                return false;
            } else if (this.activity.mBarOffset == 0) {
                if (!this.activity.isDialogShowing()) {
                    WebNestView webView = this.activity.webView;
                    if (webView != null && webView.isTouchLocked()) {
                        this.activity.mTouchHelper.cancelTouch();
                        return false;
                    } else {
                        return this.activity.mTouchHelper.handleTouch(x, y, action);
                    }
                } else {
                    this.activity.mTouchHelper.cancelTouch();
                    return false;
                }
            } else {
                this.activity.mTouchHelper.cancelTouch();
                return false;
            }
        }
    }
