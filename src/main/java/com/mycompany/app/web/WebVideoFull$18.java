/*
 * Toggles play and pause through togglePlay. While mControlDisabled is set, it shows a toast
 * instead.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class WebVideoFull$18 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$18(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mControlDisabled) {
         MainUtil.showToast(this.videoFull.mActivity, 2131886908);
      } else {
         this.videoFull.togglePlay();
      }
   }
}
