/*
 * Routes clicks on the option control to WebVideoFull.onOptionClick, unless mControlDisabled is
 * set, in which case it only shows a toast.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class WebVideoFull$13 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$13(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mControlDisabled) {
         MainUtil.showToast(this.videoFull.mActivity, 2131886908);
      } else {
         WebVideoFull.onOptionClick(this.videoFull);
      }
   }
}
