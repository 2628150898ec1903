/*
 * A dismissal listener for the rotation popup that calls dismissRotateMenu on the player.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebVideoFull$37 implements PopupMenu.OnDismissListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$37(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onDismiss(PopupMenu menu) {
      this.videoFull.dismissRotateMenu();
   }
}
