/*
 * Dismiss listener for the ratio popup that passes cleanup to activity.closeRatioMenu.
 */
package com.mycompany.app.video;

import android.widget.PopupMenu;

class VideoActivity$43 implements PopupMenu.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$43(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        activity.closeRatioMenu();
    }
}
