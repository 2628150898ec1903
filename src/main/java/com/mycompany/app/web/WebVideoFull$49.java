/*
 * Clearing the dialog reference and the dialog flag lets isTouchBlocked pass gestures again, and
 * fadeControl(true, true) shows the bars and re-plans auto hide.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;

/**
 * The volume dialog closed: the dialog mode ends and the controls show again.
 */
class WebVideoFull$49 implements DialogInterface.OnDismissListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$49(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.videoFull.mAudioDialog = null;
      this.videoFull.mDialogShown = false;
      MainUtil.setDialogMode(this.videoFull.mActivity, false);
      // The control layout may already be gone.
      if (this.videoFull.mControlLayout != null) {
         this.videoFull.mControlLayout.fadeControl(true, true);
      }
   }
}
