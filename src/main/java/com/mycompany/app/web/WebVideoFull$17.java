/*
 * Handles a seek control that steps backward in left-to-right layouts and forward when mIsRtl is
 * set, the mirror of WebVideoFull$19; while controls are disabled it only toasts.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class WebVideoFull$17 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$17(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mControlDisabled) {
         MainUtil.showToast(this.videoFull.mActivity, 2131886908);
      } else if (this.videoFull.mIsRtl) {
         this.videoFull.seekForward();
      } else {
         this.videoFull.seekBackward();
      }

   }
}
