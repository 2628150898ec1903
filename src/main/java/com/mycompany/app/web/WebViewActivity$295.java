/*
 * Acts on the choice made in the web file selector. Types 10 and 11 start a capture, with false
 * and true as the flag, and any other type starts a selection. When a permission is still needed,
 * or a request started, mWaitResult is set so that a result is awaited. If nothing started, or the
 * dialog is cancelled, sendFileResult(null) answers the pending request with no file.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogWebSelect;
import com.mycompany.app.main.MainUtil;

    class WebViewActivity$295 implements DialogWebSelect.WebSelectListener {
        public final WebViewActivity activity;

        public WebViewActivity$295(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(int type) {
            boolean started = false;
            if (type == 10) {
                if (MainUtil.needPermission(this.activity, 28)) {
                    this.activity.mWaitResult = true;
                    // Returns before the capture so that no empty result is sent while the
                    // permission is still needed.
                    return;
                }

                this.activity.mCaptureTarget = MainUtil.startCapture(this.activity, false, 9);
                if (this.activity.mCaptureTarget != null) {
                    started = true;
                }
            } else if (type != 11) {
                started = MainUtil.startSelect(this.activity, type, true, 9);
            } else {
                if (MainUtil.needPermission(this.activity, 29)) {
                    this.activity.mWaitResult = true;
                    return;
                }

                this.activity.mCaptureTarget = MainUtil.startCapture(this.activity, true, 9);
                if (this.activity.mCaptureTarget != null) {
                    started = true;
                }
            }

            if (started) {
                this.activity.mWaitResult = true;
            } else {
                this.activity.sendFileResult(null);
            }
        }

        @Override
        public void onCancel() {
            this.activity.sendFileResult(null);
        }
    }
