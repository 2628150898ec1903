/*
 * Dismiss listener that has the host release its save-location dialog whenever that dialog closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListHori$37 implements DialogInterface.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$37(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.hori.releaseSetDownDialog();
   }
}
