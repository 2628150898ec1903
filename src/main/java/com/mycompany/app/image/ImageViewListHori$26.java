/*
 * Click counterpart of the guide touch listener. It clears the guide preference and persists false
 * if it was set, then hides the guide frame if one exists.
 */
package com.mycompany.app.image;

import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyFadeFrame;

class ImageViewListHori$26 implements View.OnClickListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$26(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onClick(View view) {
      if (PrefPdf.mGuideCrop) {
         PrefPdf.mGuideCrop = false;
         PrefSet.setBoolean(7, this.hori.context, "mGuideCrop", false);
      }

      MyFadeFrame frame = this.hori.guideFrame;
      if (frame != null) {
         frame.hide();
      }

   }
}
