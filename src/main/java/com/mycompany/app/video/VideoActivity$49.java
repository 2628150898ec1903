/*
 * Dismiss listener for the audio popup that passes cleanup to activity.closeAudioMenu.
 */
package com.mycompany.app.video;

import android.widget.PopupMenu;

class VideoActivity$49 implements PopupMenu.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$49(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        activity.closeAudioMenu();
    }
}
