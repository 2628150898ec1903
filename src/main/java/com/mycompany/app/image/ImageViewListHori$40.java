/*
 * View-settings listener that sets settingChanged and re-applies the view settings through
 * updateViewSetting(false) on each change.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewListHori$40 implements DialogSetImage.ChangedListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$40(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onChanged() {
      ImageViewListHori hori = this.hori;
      hori.settingChanged = true;
      hori.updateViewSetting(false);
   }
}
