/*
 * A dismissal listener for the aspect-ratio popup that calls dismissRatioMenu on the player.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebVideoFull$39 implements PopupMenu.OnDismissListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$39(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onDismiss(PopupMenu menu) {
      this.videoFull.dismissRatioMenu();
   }
}
