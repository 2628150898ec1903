/*
 * Seek listener for the brightness dialog that copies each new value onto brightProgress, if that
 * view exists.
 */
package com.mycompany.app.video;

import com.mycompany.app.dialog.DialogSeekAudio;

class VideoActivity$23 implements DialogSeekAudio.DialogSeekListener {
    public final VideoActivity activity;

    public VideoActivity$23(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekChanged(int i) {
        if (activity.brightProgress != null) {
            activity.brightProgress.setProgress(i);
        }
    }
}
