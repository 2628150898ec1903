/*
 * Seek listener for the volume dialog that copies each new value onto volumeProgress, if that view
 * exists.
 */
package com.mycompany.app.video;

import com.mycompany.app.dialog.DialogSeekAudio;

class VideoActivity$21 implements DialogSeekAudio.DialogSeekListener {
    public final VideoActivity activity;

    public VideoActivity$21(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekChanged(int i) {
        if (activity.volumeProgress != null) {
            activity.volumeProgress.setProgress(i);
        }
    }
}
