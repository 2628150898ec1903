/*
 * Once MediaPlayer finishes preparing, marks the audio prepared and seeks it to the video's
 * current position. seekRelative then starts or pauses it.
 */
package com.mycompany.app.video;

import android.media.MediaPlayer;

class VideoAudio$1 implements MediaPlayer.OnPreparedListener
{
    public final VideoAudio audio;
    
    public VideoAudio$1(final VideoAudio audio) {
        this.audio = audio;
    }
    
    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        if (this.audio.player != null) {
            if (this.audio.listener != null) {
                // prepared must be set first, because seekRelative does nothing while prepared is
                // false.
                this.audio.prepared = true;
                this.audio.seekRelative(this.audio.listener.getPosition());
            }
        }
    }
}
