/*
 * Handles a seek control that steps forward in left-to-right layouts and backward when mIsRtl is
 * set, the mirror of WebVideoFull$17; while controls are disabled it only toasts.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class WebVideoFull$19 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$19(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mControlDisabled) {
         MainUtil.showToast(this.videoFull.mActivity, 2131886908);
      } else if (this.videoFull.mIsRtl) {
         this.videoFull.seekBackward();
      } else {
         this.videoFull.seekForward();
      }

   }
}
