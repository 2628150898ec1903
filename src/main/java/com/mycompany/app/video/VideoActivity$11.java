/*
 * Handles the player's prepared callback: it marks the activity prepared, stores a non-negative
 * duration, and then posts the VideoActivity$16 runnable on mainView, which starts or holds
 * playback. When speedChanged is set, setPlaySpeed runs first on a new thread and that same thread
 * does the post afterward, so the start step runs only after the speed call returns. If mainView
 * is null, nothing is posted.
 */
package com.mycompany.app.video;

import android.media.MediaPlayer;
import android.view.View;

class VideoActivity$11 implements MediaPlayer.OnPreparedListener {
    public final VideoActivity activity;

    public VideoActivity$11(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MediaPlayer player = activity.mediaPlayer;
        // With no player held by the activity, the callback returns early and leaves isPrepared
        // and videoDuration unchanged.
        if (player == null) {
            return;
        }
        activity.isPrepared = true;
        int duration = player.getDuration();
        VideoActivity videoActivity = activity;
        // A negative duration is stored as 0, so -1 becomes 0 and videoDuration is never below
        // zero.
        if (duration < 0) {
            duration = 0;
        }
        videoActivity.videoDuration = duration;
        if (activity.speedChanged) {
            // Apply the speed off the UI thread, then finish on the view's thread
            new Thread() {
                @Override
                public void run() {
                    VideoActivity.setPlaySpeed(activity, activity.playSpeed);
                    View view = activity.mainView;
                    if (view != null) {
                        view.post(new VideoActivity$16(activity));
                    }
                }
            }.start();
        } else {
            View view = activity.mainView;
            if (view != null) {
                view.post(new VideoActivity$16(activity));
            }
        }
    }
}
