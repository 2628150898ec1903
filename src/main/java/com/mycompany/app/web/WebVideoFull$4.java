/*
 * Like WebVideoFull$1, this visibility listener forwards onVisible to
 * WebVideoFull.onControlVisible for the player it holds.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MyFadeLinear;

class WebVideoFull$4 implements MyFadeLinear.MyVisibleListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$4(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onVisible() {
      WebVideoFull.onControlVisible(this.videoFull);
   }
}
