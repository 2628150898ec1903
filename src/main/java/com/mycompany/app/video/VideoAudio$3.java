package com.mycompany.app.video;

import android.media.MediaPlayer;

/**
 * When the audio track plays to its end, calls resume(false), which pauses the player only if it
 * still reports playing.
 */
class VideoAudio$3 implements MediaPlayer.OnCompletionListener
{
    public final VideoAudio audio;
    
    public VideoAudio$3(final VideoAudio audio) {
        this.audio = audio;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.audio.resume(false);
    }
}
