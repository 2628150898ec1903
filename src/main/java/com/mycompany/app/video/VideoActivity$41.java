/*
 * Dismiss listener for the rotation popup that passes cleanup to activity.closeRotateMenu.
 */
package com.mycompany.app.video;

import android.widget.PopupMenu;

class VideoActivity$41 implements PopupMenu.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$41(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        activity.closeRotateMenu();
    }
}
