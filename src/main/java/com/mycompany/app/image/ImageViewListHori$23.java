/*
 * When the image settings dialog closes, releases it and then either clears the settingChanged
 * flag or, if no setting changed, shows the controls again.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListHori$23 implements DialogInterface.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$23(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.hori.releaseImageDialog();
      // After a change the flag is reset for the next dialog and the controls are left as they
      // are.
      if (this.hori.settingChanged) {
         this.hori.settingChanged = false;
      } else {
         this.hori.showControls(true);
      }
   }
}
