/*
 * Interprets gestures on the player surface. A double tap picks an action from where it lands and
 * runs seek backward, seek forward or the play toggle. Each action that runs sets mDoubleTapped. A
 * long press sets mLongPressed, and both a long press and a single tap go to
 * WebVideoFull.toggleControl, with the first argument telling them apart.
 */
package com.mycompany.app.web;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$24 extends GestureDetector.SimpleOnGestureListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$24(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final boolean onDoubleTap(MotionEvent event) {
      if (this.videoFull.isTouchBlocked()) {
         return false;
      }

      boolean handled = false;
      // Without the control layout and the lock button, the double tap is left unhandled and false
      // is returned.
      if (this.videoFull.mControlLayout != null && this.videoFull.mLockButton != null) {
         // No double-tap action runs while mTouchTarget is set or while the player is locked.
         if (this.videoFull.mTouchTarget != null) {
            return false;
         }

         if (this.videoFull.mLockButton.isChecked) {
            return false;
         }

         int left;
         int right;
         // The edge widths come from separate landscape and portrait preferences.
         if (MainUtil.isLandscape(this.videoFull.mActivity)) {
            left = PrefVideo.mLandLeft;
            right = PrefVideo.mLandRight;
         } else {
            left = PrefVideo.mPortLeft;
            right = PrefVideo.mPortRight;
         }

         // Pick the double-tap action by the touched area: start edge, end edge or center
         float x = event.getX();
         int action;
         // Example: with width 1000, left 200 and right 150, x 120 uses mTapLeft, x 900 uses
         // mTapRight and x 500 uses mTapCenter. An x of exactly 200 or 850 counts as center.
         if (x < (float)left) {
            action = PrefVideo.mTapLeft;
         } else if (x > (float)(this.videoFull.getWidth() - right)) {
            action = PrefVideo.mTapRight;
         } else {
            action = PrefVideo.mTapCenter;
         }

         // Once an action is looked up, the tap counts as consumed, even when the value is not 0,
         // 1 or 2 or when only a toast is shown.
         handled = true;
         if (action == 0) {
            if (this.videoFull.mControlDisabled) {
               MainUtil.showToast(this.videoFull.mActivity, 2131886908);
            } else {
               this.videoFull.seekBackward();
               this.videoFull.mDoubleTapped = true;
            }
         } else if (action == 1) {
            if (this.videoFull.mControlDisabled) {
               MainUtil.showToast(this.videoFull.mActivity, 2131886908);
            } else {
               this.videoFull.seekForward();
               this.videoFull.mDoubleTapped = true;
            }
         } else if (action == 2) {
            if (this.videoFull.mControlDisabled) {
               MainUtil.showToast(this.videoFull.mActivity, 2131886908);
            } else {
               this.videoFull.togglePlay();
               this.videoFull.mDoubleTapped = true;
            }
         }
      }

      return handled;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
      this.videoFull.mLongPressed = true;
      WebVideoFull.toggleControl(this.videoFull, true, false);
   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      // Returns whatever toggleControl reports, which tells the gesture detector whether the tap
      // was consumed.
      return WebVideoFull.toggleControl(this.videoFull, false, false);
   }
}
