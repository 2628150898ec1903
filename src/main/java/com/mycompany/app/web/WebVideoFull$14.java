/*
 * Leaves full-screen playback when its control is clicked, by calling exitFull with true.
 */
package com.mycompany.app.web;

import android.view.View;

class WebVideoFull$14 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$14(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      this.videoFull.exitFull(true);
   }
}
