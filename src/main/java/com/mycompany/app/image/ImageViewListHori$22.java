/*
 * Settings-change listener that sets the host's settingChanged flag and re-applies the image
 * settings through updateImageSetting(true) on each change.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewListHori$22 implements DialogSetImage.ChangedListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$22(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onChanged() {
      ImageViewListHori hori = this.hori;
      hori.settingChanged = true;
      hori.updateImageSetting(true);
   }
}
