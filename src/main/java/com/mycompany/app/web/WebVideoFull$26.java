/*
 * Reacts to the end of a fade. When the fade ends with shown false, the player's guide frame is
 * released, removed from the view tree and its field cleared. The icon guide is then shown if both
 * PrefVideo.mGuideIcon and PrefPdf.mIconEnable are set. Cancel and start events are ignored.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.view.MyFadeListener;

class WebVideoFull$26 implements MyFadeListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$26(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onFadeCancel() {
   }

   @Override
   public final void onFadeEnd(boolean shown) {
      if (!shown) {
         if (this.videoFull.mGuideFrame != null) {
            this.videoFull.mGuideFrame.release();
            this.videoFull.removeView(this.videoFull.mGuideFrame);
            this.videoFull.mGuideFrame = null;
         }

         if (PrefVideo.mGuideIcon && PrefPdf.mIconEnable) {
            this.videoFull.showIconGuide(true);
         }
      }
   }

   @Override
   public final void onFadeStart(boolean shown, boolean animate) {
   }
}
