/*
 * When the menu dialog closes, releases it, shows the controls with argument false, and restores
 * the window's system UI according to whether the bars are hidden.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;

class ImageViewListHori$32 implements DialogInterface.OnDismissListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$32(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.hori.releaseMenuDialog();
      this.hori.showControls(false);
      MainUtil.setSystemUi(this.hori.window, false, !this.hori.isBarHidden(), true, false);
   }
}
