/*
 * Popup dismiss listener that has the host release its rotation menu whenever that menu closes.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewListHori$19 implements PopupMenu.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$19(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(PopupMenu menu) {
      this.hori.releaseRotateMenu();
   }
}
