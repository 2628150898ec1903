/*
 * A Runnable that calls the player's updateLayout each time it runs.
 */
package com.mycompany.app.web;

class WebVideoFull$34 implements Runnable {
   public final WebVideoFull videoFull;

   public WebVideoFull$34(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void run() {
      this.videoFull.updateLayout();
   }
}
