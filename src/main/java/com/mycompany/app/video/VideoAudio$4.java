package com.mycompany.app.video;

import android.media.MediaPlayer;

// releases the replaced player off the calling thread
class VideoAudio$4 extends Thread
{
    public final VideoAudio audio;
    public final MediaPlayer oldPlayer;
    
    public VideoAudio$4(final VideoAudio audio) {
        this.audio = audio;
        // Taken on the calling thread, so a later hand-off can't overwrite it before run; the
        // field is cleared, so it never points at a released player.
        this.oldPlayer = audio.oldPlayer;
        audio.oldPlayer = null;
    }
    
    @Override
    public final void run() {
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
