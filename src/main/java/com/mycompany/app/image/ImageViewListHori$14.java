/*
 * Runnable that loads the host's current entry into its GIF view, with a decoded preview bitmap,
 * but only while both the GIF view and the host's Compress object exist.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;

class ImageViewListHori$14 implements Runnable {
   public final ImageViewListHori this$0;
   public final boolean val$reload;

   public ImageViewListHori$14(ImageViewListHori hori, boolean reload) {
      this.this$0 = hori;
      this.val$reload = reload;
   }

   @Override
   public final void run() {
      if (this.this$0.gifView != null) {
         ImageViewListHori hori = this.this$0;
         if (hori.compress != null) {
            // Controls are hidden before loading starts; the GIF listener's onLoaded later hides
            // or toggles them.
            hori.hideControls(true);
            String path = hori.compress.getPath(hori.currentIndex);
            int size = MainUtil.getImageSize(hori.activity, hori.viewType == 2);
            // The third argument here is false, while the thumbnail decode in the GIF listener
            // passes true.
            Bitmap bitmap = Compress.loadBitmap(path, size, false);
            // The reload flag captured at construction is passed through unchanged.
            hori.gifView.loadGif(hori.activity, path, hori.referer, bitmap, this.val$reload, new ImageViewListHori$14$1(this, path));
         }
      }
   }
}
