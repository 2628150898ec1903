/*
 * Handles the lock control. Locking happens at once. Unlocking is immediate when
 * PrefSecret.mLockType is 0. Otherwise a pass screen for that lock type is launched for result
 * with request code 2, and this listener does not unlock by itself.
 */
package com.mycompany.app.web;

import android.content.Intent;
import android.view.View;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSecret;

class WebVideoFull$16 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$16(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mLockButton == null) {
         return;
      }

      // A checked lock button means the player is currently locked, so this branch is the unlock
      // path.
      if (this.videoFull.mLockButton.isChecked) {
         if (PrefSecret.mLockType == 0) {
            WebVideoFull.setLocked(this.videoFull, false);
         } else {
            if (this.videoFull.mActivity == null) {
               return;
            }

            this.videoFull.mOpenedActivity = true;
            Intent intent = MainUtil.getPassIntent(this.videoFull.mContext, PrefSecret.mLockType);
            intent.putExtra("EXTRA_PASS", 3);
            intent.putExtra("EXTRA_TYPE", 3);
            this.videoFull.mActivity.launchForResult(2, intent);
         }
      } else {
         WebVideoFull.setLocked(this.videoFull, true);
      }

   }
}
