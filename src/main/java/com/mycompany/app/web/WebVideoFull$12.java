/*
 * Toggles looping from the loop control. It flips the shared PrefVideo.mLoop flag, saves it,
 * refreshes the icon and toasts the new state, then applies that state to the video through
 * WebVideoFull.setLoop; while controls are disabled it only shows a toast.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$12 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$12(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mContext == null) {
         return;
      }

      if (this.videoFull.mControlDisabled) {
         MainUtil.showToast(this.videoFull.mActivity, 2131886908);
      } else {
         // XOR with true flips the flag. The saved preference, the icon, the toast and setLoop all
         // read the flipped value.
         PrefVideo.mLoop ^= true;
         PrefSet.setBoolean(13, this.videoFull.mContext, "mLoop", PrefVideo.mLoop);
         this.videoFull.setLoopIcon();
         if (PrefVideo.mLoop) {
            MainUtil.showToast(this.videoFull.mActivity, 2131887050);
         } else {
            MainUtil.showToast(this.videoFull.mActivity, 2131887049);
         }

         WebVideoFull.setLoop(this.videoFull, PrefVideo.mLoop);
      }
   }
}
