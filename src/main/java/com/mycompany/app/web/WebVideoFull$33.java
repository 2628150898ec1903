/*
 * A background thread that applies the saved PrefVideo.mLoop setting to the video in the player's
 * web view through MainUtil.setVideoLoop.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$33 extends Thread {
   public final WebVideoFull videoFull;

   public WebVideoFull$33(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void run() {
      MainUtil.setVideoLoop(this.videoFull.mWebView, null, PrefVideo.mLoop);
   }
}
