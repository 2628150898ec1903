/*
 * Gives the separate audio track the video's play position and tells it whether to play, which is
 * only when mUseAudio is on and the player is both ready and playing.
 */
package com.mycompany.app.video;

import com.mycompany.app.pref.PrefSub;

class VideoActivity$50 implements VideoAudio.AudioListener {
    public final VideoActivity activity;

    public VideoActivity$50(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getPosition() {
        return activity.getPlayPosition();
    }

    @Override
    public boolean canPlay() {
        return PrefSub.mUseAudio && activity.isPlayerReady() && activity.isPlaying();
    }
}
