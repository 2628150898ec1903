/*
 * Dialog dismiss listener that calls the host's onDialogDismissed each time the dialog it is
 * attached to closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListHori$10 implements DialogInterface.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$10(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.hori.onDialogDismissed();
   }
}
