/*
 * Opens the brightness dialog only when an activity exists and no other dialog is up. It fades the
 * controls out and sets mDialogShown along with the activity's dialog mode. Then it shows a
 * DialogSeekBright tied to the activity window, with WebVideoFull$46 as its callback and
 * WebVideoFull$47 on dismiss.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.dialog.DialogSeekBright;
import com.mycompany.app.main.MainUtil;

class WebVideoFull$22 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$22(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mActivity != null && !this.videoFull.hasDialog()) {
         // Called before mBrightDialog is replaced by the newly created dialog.
         this.videoFull.dismissBrightDialog();
         if (this.videoFull.mControlLayout != null) {
            this.videoFull.mControlLayout.fadeControl(false, false);
         }

         this.videoFull.mDialogShown = true;
         MainUtil.setDialogMode(this.videoFull.mActivity, true);
         this.videoFull.mBrightDialog = new DialogSeekBright(this.videoFull.mActivity, this.videoFull.mActivity.getWindow(), 1, new WebVideoFull$46(this.videoFull));
         this.videoFull.mBrightDialog.setOnDismissListener(new WebVideoFull$47(this.videoFull));
         this.videoFull.mBrightDialog.show();
      }
   }
}
