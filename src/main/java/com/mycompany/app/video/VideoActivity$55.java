/*
 * Receives delay values from the seek dialog. The activity's seekAudio flag decides whether a
 * value is the audio track delay or the subtitle sync offset. Both paths ignore a value equal to
 * the current one, apply a new value at once at the current play position, and save it through
 * DbBookSub.
 */
package com.mycompany.app.video;

import com.mycompany.app.db.book.DbBookSub;
import com.mycompany.app.dialog.DialogSeekAudio;

class VideoActivity$55
implements DialogSeekAudio.DialogSeekListener
{
    public final VideoActivity activity;
    
    public VideoActivity$55(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSeekChanged(final int n) {
        if (this.activity.seekAudio) {
            final VideoAudio audio = this.activity.videoAudio;
            if (audio != null) {
                final String path = this.activity.videoPath;
                if (audio.player != null) {
                    if (audio.listener != null) {
                        // A new delay is applied only when a player and listener exist. It takes
                        // effect by re-seeking to the video's current position, because
                        // seekRelative adds audioDelay to that position.
                        if (audio.audioDelay == n) {
                            return;
                        }
                        audio.audioDelay = n;
                        audio.seekRelative(audio.listener.getPosition());
                        DbBookSub.setAudio(audio.audioDelay, audio.context, path, audio.mediaUrl);
                    }
                }
            }
            // In audio mode the method always returns here, so subSync is never changed, even when
            // no audio player is present.
            return;
        }
        if (this.activity.subSync == n) {
            return;
        }
        // updateSubtitle is called right away so the new offset shows without waiting for the next
        // position update.
        this.activity.subSync = n;
        this.activity.updateSubtitle(this.activity.getPlayPosition());
        DbBookSub.setSubtitle(this.activity.subSync, this.activity.subLang, this.activity.context, this.activity.videoPath, this.activity.subPath);
    }
}
