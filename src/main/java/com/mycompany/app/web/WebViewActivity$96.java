/*
 * Marks videoDown like WebViewActivity$95 and then shows the download view. The view is not shown
 * during full-screen video or while downHidden is set.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.wview.WebDownView;

class WebViewActivity$96 implements Runnable {
   public final WebViewActivity activity;

   public WebViewActivity$96(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      WebViewActivity activity = this.activity;
      if (activity.webView == null) {
         return;
      }

      activity.videoDown = true;
      WebVideoFrame frame = activity.videoFrame;
      if (frame != null) {
         frame.setVideoDown(true);
      }

      // During full-screen video, or while the download view is hidden, only the flags are set.
      if (!this.activity.isFullVideo()) {
         activity = this.activity;
         if (!activity.downHidden) {
            if (PrefZone.showDownState) {
               WebDownView downView = activity.downView;
               if (downView != null) {
                  // The state is pushed to the view before showing it, and only when
                  // PrefZone.showDownState is on.
                  downView.setDownState(activity.getDownState());
               }
            }

            this.activity.showDownView(true);
            return;
         }
      }

   }
}
