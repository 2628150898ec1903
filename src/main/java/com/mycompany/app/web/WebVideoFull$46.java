package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSeekAudio;

/**
 * The brightness dialog's value: nothing more to do, the dialog sets the window's brightness.
 */
class WebVideoFull$46 implements DialogSeekAudio.DialogSeekListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$46(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onSeekChanged(int value) {
   }
}
