/*
 * Shows or removes the floating button according to PrefZtri.useFloat when the settings change,
 * and does nothing when webView is null.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefZtri;

class FloatViewChangedListener implements DialogSetImage.ChangedListener {
    private final WebViewActivity activity;

    FloatViewChangedListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (activity.webView == null) { return; }
        // 플로팅 버튼 표시
        if (PrefZtri.useFloat) {
            activity.addFloatView();
            // mFloatView is checked again after addFloatView, since it may still be null here.
            if (activity.mFloatView != null) {
                activity.mFloatView.showView();
            }
            activity.updateFloatView(true);
        }
        // 플로팅 버튼 숨김
        else {
            if (activity.mFloatView != null) {
                activity.mFloatView.release();
                if (activity.mainLayout != null) {
                    activity.mainLayout.removeView(activity.mFloatView);
                }
                // Cleared after release and removal so the released view is no longer referenced
                // by the activity.
                activity.mFloatView = null;
            }
        }
    }
}
