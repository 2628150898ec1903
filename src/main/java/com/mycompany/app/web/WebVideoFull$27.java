/*
 * On any touch, this clears and saves PrefVideo.mGuidePlayer if it was set, then asks the guide
 * frame to hide if one exists.
 */
package com.mycompany.app.web;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$27 implements View.OnTouchListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$27(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (PrefVideo.mGuidePlayer) {
         PrefVideo.mGuidePlayer = false;
         PrefSet.setBoolean(13, this.videoFull.mContext, "mGuidePlayer", false);
      }

      if (this.videoFull.mGuideFrame != null) {
         this.videoFull.mGuideFrame.hide();
      }

      // Returning true consumes every touch, so views under the guide never receive it.
      return true;
   }
}
