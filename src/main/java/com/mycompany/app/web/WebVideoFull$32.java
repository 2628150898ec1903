/*
 * Looks up the area views and lays them out the first time it runs with a main view present. Once
 * mAreaView is set, later runs do nothing.
 */
package com.mycompany.app.web;

class WebVideoFull$32 implements Runnable {
   public final WebVideoFull videoFull;

   public WebVideoFull$32(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void run() {
      if (this.videoFull.mAreaView == null) {
         if (this.videoFull.mMainView == null) {
            return;
         }

         this.videoFull.mAreaView = this.videoFull.findViewById(2131296362);
         this.videoFull.mAreaLeft = this.videoFull.findViewById(2131296360);
         this.videoFull.mAreaRight = this.videoFull.findViewById(2131296361);
         this.videoFull.setAreaLayout();
         // Only the right area is made visible here; 0 is View.VISIBLE.
         this.videoFull.mAreaRight.setVisibility(0);
      }

   }
}
