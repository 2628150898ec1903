package com.mycompany.app.video;

import android.media.MediaPlayer;

// releases the replaced player off the calling thread
class VideoAudio$4 extends Thread
{
    public final VideoAudio audio;
    
    public VideoAudio$4(final VideoAudio audio) {
        this.audio = audio;
    }
    
    @Override
    public final void run() {
        // The field is cleared before the stop and release, so it never points at a released
        // player.
        final MediaPlayer oldPlayer = this.audio.oldPlayer;
        this.audio.oldPlayer = null;
        if (oldPlayer == null) {
            return;
        }
        try {
            oldPlayer.stop();
        } catch (IllegalStateException e) {
            // the player was never prepared, so there is nothing to stop
        }
        oldPlayer.release();
    }
}
