/*
 * Web loader callback that stores each loaded item's path at the same index in the host's Compress
 * object and then notifies the host through onEmgLoaded; onLoadDone does nothing.
 */
package com.mycompany.app.image;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.web.WebLoadWrap;

class ImageViewListHori$16 implements WebLoadWrap.EmgLoadListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$16(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onLoadDone() {
   }

   @Override
   public final void onLoadItem(int index, String path) {
      ImageViewListHori hori = this.hori;
      Compress compress = hori.compress;
      if (compress != null) {
         compress.setPath(index, path);
      }

      // The host is notified even when compress is null, in which case the path is not stored.
      ImageViewListHori.onEmgLoaded(hori, index);
   }
}
