/*
 * Opens the audio dialog the way WebVideoFull$22 opens the brightness one: only with an activity
 * and no dialog already up. It fades the controls and sets mDialogShown and dialog mode, then
 * shows a DialogSeekAudio with WebVideoFull$48 as its callback and WebVideoFull$49 on dismiss.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.dialog.DialogSeekAudio;
import com.mycompany.app.main.MainUtil;

class WebVideoFull$23 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$23(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mActivity != null && !this.videoFull.hasDialog()) {
         this.videoFull.dismissAudioDialog();
         if (this.videoFull.mControlLayout != null) {
            this.videoFull.mControlLayout.fadeControl(false, false);
         }

         this.videoFull.mDialogShown = true;
         MainUtil.setDialogMode(this.videoFull.mActivity, true);
         this.videoFull.mAudioDialog = new DialogSeekAudio(this.videoFull.mActivity, new WebVideoFull$48(this.videoFull));
         this.videoFull.mAudioDialog.setOnDismissListener(new WebVideoFull$49(this.videoFull));
         this.videoFull.mAudioDialog.show();
      }
   }
}
