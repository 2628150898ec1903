package com.mycompany.app.video;

import android.media.MediaPlayer;

class VideoAudio$2 implements MediaPlayer.OnSeekCompleteListener
{
    public final VideoAudio audio;

    public VideoAudio$2(final VideoAudio audio) {
        this.audio = audio;
    }

    /**
     * Once the audio has reached its new position it plays on if the video does.
     */
    @Override
    public final void onSeekComplete(final MediaPlayer mediaPlayer) {
        this.audio.resume(true);
    }
}
