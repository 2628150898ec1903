/*
 * Touch listener that switches off the guide preference, persisting false only when it was on, and
 * hides the guide frame when one exists.
 */
package com.mycompany.app.image;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyFadeFrame;

class ImageViewListHori$25 implements View.OnTouchListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$25(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // The check means a value is written only on the first touch after the guide was enabled.
      if (PrefPdf.mGuideCrop) {
         PrefPdf.mGuideCrop = false;
         PrefSet.setBoolean(7, this.hori.context, "mGuideCrop", false);
      }

      MyFadeFrame frame = this.hori.guideFrame;
      if (frame != null) {
         frame.hide();
      }

      // Returning false leaves the touch unconsumed, so the event still reaches other handlers.
      return false;
   }
}
