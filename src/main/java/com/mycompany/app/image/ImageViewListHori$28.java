/*
 * Color-change listener that sets settingChanged and, only while the main layout exists, applies
 * the stored background color and calls refreshImage(false).
 */
package com.mycompany.app.image;

import android.view.View;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefImage;

class ImageViewListHori$28 implements DialogSetImage.ChangedListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$28(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onChanged() {
      ImageViewListHori hori = this.hori;
      // The flag is set even when the layout is gone, so the dismiss handler still sees that
      // something changed.
      hori.settingChanged = true;
      View view = hori.mainLayout;
      if (view != null) {
         view.setBackgroundColor(PrefImage.mBackColor);
         hori.refreshImage(false);
      }
   }
}
