/*
 * Popup dismiss listener that has the host release its reverse-direction menu whenever that menu
 * closes.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewListHori$21 implements PopupMenu.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$21(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(PopupMenu menu) {
      this.hori.releaseReverseMenu();
   }
}
