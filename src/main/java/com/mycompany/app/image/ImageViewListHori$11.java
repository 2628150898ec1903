/*
 * Runnable that, when run, shows a toast on the host's context only if the host's listTask is
 * still set.
 */
package com.mycompany.app.image;

import com.mycompany.app.main.MainUtil;

class ImageViewListHori$11 implements Runnable {
   public final ImageViewListHori hori;

   public ImageViewListHori$11(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void run() {
      ImageViewListHori hori = this.hori;
      // Once a list task finishes or is cancelled, its listener clears this field, so a run after
      // that shows nothing.
      if (hori.listTask != null) {
         MainUtil.showToast(hori.context, 2131887127);
      }
   }
}
