/*
 * Bridge that lets the image list adapter reach the host's recycler view, count and path, and that
 * asks the host's web loader to reload an item whose image failed.
 */
package com.mycompany.app.image;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.web.WebLoadWrap;

class ImageViewListHori$12 implements ImageListAdapter.ImageListListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$12(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onImageFailed(int index) {
      ImageViewListHori hori = this.hori;
      // Failures are retried only when loadMode is nonzero and a web loader exists; in mode 0 a
      // failed image is left as it is.
      if (hori.loadMode != 0) {
         WebLoadWrap loadWrap = hori.webLoadWrap;
         if (loadWrap != null) {
            loadWrap.loadItem(index);
         }
      }
   }

   @Override
   public final RecyclerView getRecyclerView() {
      return this.hori.recyclerView;
   }

   @Override
   public final int getCurrentPosition() {
      // The reported position is the host's listCount field.
      return this.hori.listCount;
   }

   @Override
   public final String getCurrentPath() {
      return this.hori.listPath;
   }
}
