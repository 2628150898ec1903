/*
 * Toggles whether the video icon is shown. The first click also clears the mNotiShow2 notice and
 * its badge. Then PrefPdf.mVideoIcon2 is flipped and saved, and the button is drawn fully opaque
 * when on and at 0.4 alpha when off. setIconShown applies the new state, and updateHide(false) is
 * called on the control layout.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$20 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$20(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mIconButton == null) {
         return;
      }

      if (PrefVideo.mNotiShow2) {
         PrefVideo.mNotiShow2 = false;
         PrefSet.setBoolean(13, this.videoFull.mContext, "mNotiShow2", false);
         this.videoFull.mIconButton.setNoti(false);
      }

      PrefPdf.mVideoIcon2 ^= true;
      PrefSet.setBoolean(7, this.videoFull.mContext, "mVideoIcon2", PrefPdf.mVideoIcon2);
      this.videoFull.mIconButton.setAlpha(PrefPdf.mVideoIcon2 ? 1.0F : 0.4F);
      this.videoFull.mIconButton.setChecked(PrefPdf.mVideoIcon2, true);
      WebVideoFull.setIconShown(this.videoFull, PrefPdf.mVideoIcon2);
      this.videoFull.mControlLayout.updateHide(false);
   }
}
