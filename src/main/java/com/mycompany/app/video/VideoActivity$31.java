/*
 * Listener for the download settings dialog. On confirm, it downloads activity.videoUrl to the
 * chosen path and name, using the prefix, suffix and extension given at construction, and pauses
 * playback if the hand-off reports success.
 */
package com.mycompany.app.video;

import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainUtil;

class VideoActivity$31 implements DialogSetDown.SetDownListener {
    public final VideoActivity activity;
    /**
     * prefix, suffix and extension are fixed when the listener is built and are not read again
     * from the activity.
     */
    public final String prefix;
    public final String suffix;
    public final String extension;

    public VideoActivity$31(VideoActivity videoActivity, String prefix, String suffix, String extension) {
        this.activity = videoActivity;
        this.prefix = prefix;
        this.suffix = suffix;
        this.extension = extension;
    }

    @Override
    public void onSet(String title, String path, String name) {
        VideoActivity videoActivity = activity;
        videoActivity.externalOpened = MainUtil.downloadFile(videoActivity, name, path, prefix, activity.videoUrl, suffix, extension);
        // externalOpened keeps the result, so a failed hand-off leaves playback running.
        if (activity.externalOpened) {
            activity.pausePlayer(true);
        }
    }
}
