package com.mycompany.app.video;

import com.mycompany.app.subtitle.Subtitle;

/**
 * Cancellation check given to the subtitle parser. It reports cancelled once the activity's
 * subTask field has been cleared to null.
 */
class VideoActivity$SubTask$1 implements Subtitle.SubtitleListener
{
    public final VideoActivity activity;
    
    public VideoActivity$SubTask$1(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean isCancelled() {
        return this.activity.subTask == null;
    }
}
