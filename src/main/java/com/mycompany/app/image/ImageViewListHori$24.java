/*
 * Fade listener for the guide frame. When a fade ends with the frame invisible, the frame is
 * released, removed from the main layout and the host field is cleared; start and cancel events
 * are ignored.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeListener;

class ImageViewListHori$24 implements MyFadeListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$24(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onFadeEnd(boolean visible) {
      if (!visible) {
         MyFadeFrame frame = this.hori.guideFrame;
         if (frame != null) {
            // If mainLayout is null, the frame is neither released nor removed and the field keeps
            // its reference.
            if (this.hori.mainLayout != null) {
               frame.release();
               this.hori.mainLayout.removeView(this.hori.guideFrame);
               this.hori.guideFrame = null;
            }

         }
      }
   }

   @Override
   public final void onFadeStart(boolean fadeIn, boolean animate) {
   }

   @Override
   public final void onFadeCancel() {
   }
}
