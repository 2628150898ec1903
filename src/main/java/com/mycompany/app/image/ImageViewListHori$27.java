/*
 * Dismiss listener that has the host release its edit dialog whenever that dialog closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListHori$27 implements DialogInterface.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$27(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.hori.releaseEditDialog();
   }
}
