/*
 * Dismiss listener for the speed popup that passes cleanup to activity.closeSpeedMenu.
 */
package com.mycompany.app.video;

import android.widget.PopupMenu;

class VideoActivity$45 implements PopupMenu.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$45(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        activity.closeSpeedMenu();
    }
}
