/*
 * A Runnable form of the visibility forwarding; each run calls WebVideoFull.onControlVisible for
 * the held player.
 */
package com.mycompany.app.web;

class WebVideoFull$25 implements Runnable {
   public final WebVideoFull videoFull;

   public WebVideoFull$25(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void run() {
      WebVideoFull.onControlVisible(this.videoFull);
   }
}
