/*
 * Passes a click on its control to the player's listener as onExitClick. With no listener set, the
 * click does nothing.
 */
package com.mycompany.app.web;

import android.view.View;

class WebVideoFull$21 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$21(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mListener != null) {
         this.videoFull.mListener.onExitClick();
      }

   }
}
