/*
 * Touch handler for the player guide. On a touch it clears the one-time mGuidePlayer flag, both in
 * memory and in saved preferences, and hides the guide frame.
 */
package com.mycompany.app.video;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.view.MyFadeFrame;

class VideoActivity$8
implements View.OnTouchListener
{
    public final VideoActivity activity;
    
    public VideoActivity$8(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The preference is written only while the flag is still true, so later touches skip the
        // write.
        if (PrefVideo.mGuidePlayer) {
            PrefVideo.mGuidePlayer = false;
            PrefSet.setBoolean(13, this.activity.context, "mGuidePlayer", false);
        }
        final MyFadeFrame guideFrame = this.activity.guideFrame;
        if (guideFrame != null) {
            guideFrame.hide();
        }
        // Returning true consumes every touch, so touches do not reach the views beneath the
        // guide.
        return true;
    }
}
