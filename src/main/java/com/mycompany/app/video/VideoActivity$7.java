/*
 * Fade listener for the player guide frame. When a fade ends with a false flag, the frame is
 * released, removed from mainFrame and cleared from the activity. The zone guide is then shown if
 * PrefZone.mGuideZone is set. Fade start and cancel are ignored.
 */
package com.mycompany.app.video;

import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeListener;

class VideoActivity$7 implements MyFadeListener
{
    public final VideoActivity activity;
    
    public VideoActivity$7(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFadeEnd(final boolean b) {
        if (b) {
            return;
        }
        final MyFadeFrame guideFrame = this.activity.guideFrame;
        // Removal needs both frames. If mainFrame is null, guideFrame is kept and not released.
        if (guideFrame != null && this.activity.mainFrame != null) {
            guideFrame.release();
            this.activity.mainFrame.removeView(this.activity.guideFrame);
            this.activity.guideFrame = null;
        }
        // This runs even when the guide frame was already gone, so the zone guide can still
        // appear.
        if (PrefZone.mGuideZone) {
            this.activity.showZoneGuide(true);
        }
    }
    
    @Override
    public final void onFadeStart(final boolean b, final boolean b2) {
    }
    
    @Override
    public final void onFadeCancel() {
    }
}
