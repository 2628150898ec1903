package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSeekAudio;

/**
 * The volume dialog's value: nothing more to do, the dialog sets the media volume.
 */
class WebVideoFull$48 implements DialogSeekAudio.DialogSeekListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$48(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onSeekChanged(int value) {
   }
}
