/*
 * Runs the start step once the player is prepared, and does nothing if mainView is null. It either
 * takes up a pending start-paused request or starts playback, then seeks to a pending start
 * position and clears it, and hides the video surface in video mode when the player reports a zero
 * width or height.
 */
package com.mycompany.app.video;

class VideoActivity$16 implements Runnable {
    public final VideoActivity activity;

    public VideoActivity$16(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mainView != null) {
            if (activity.startPaused) {
                activity.userPaused = activity.startPaused;
                // startPaused is cleared here, so only the first run after it was set keeps
                // playback held.
                activity.startPaused = false;
            } else {
                boolean focused = false;
                VideoActivity videoActivity = activity;
                if (videoActivity.activeDialog != null || activity.hasWindowFocus()) {
                    focused = true;
                }
                videoActivity.startPlay(focused);
            }
            if (activity.startPosition > 0) {
                activity.seekTo(activity.startPosition);
                activity.startPosition = 0;
            }
            if (activity.videoMode && (activity.mediaPlayer == null || activity.mediaPlayer.getVideoWidth() == 0 || activity.mediaPlayer.getVideoHeight() == 0)) {
                activity.showVideo(false);
            }
        }
    }
}
