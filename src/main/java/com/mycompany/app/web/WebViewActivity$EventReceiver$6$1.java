/*
 * Stops background playback on the handler thread. The back-play flags and item are cleared first,
 * and the platform stop is called with the activity context. If the activity is paused, its web
 * view is put back into the paused state: reloaded unless skipReload was set, back play turned
 * off, and the view and its timers paused.
 */
package com.mycompany.app.web;

import android.webkit.WebView;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$EventReceiver$6$1 implements Runnable {
   public final WebViewActivity$EventReceiver$6 this$2;

   public WebViewActivity$EventReceiver$6$1(WebViewActivity$EventReceiver$6 outer) {
      this.this$2 = outer;
   }

   public void run() {
      WebViewActivity activity = this.this$2.this$1.this$0;
      if (activity.backPlaying) {
         // skipReload is read before it is reset, so the decision below uses the value from before
         // the stop.
         boolean skipReload = activity.skipReload;
         activity.backPlaying = false;
         activity.skipReload = false;
         activity.backPlayItem = null;
         MainUtil.stopBackPlay(activity.context);
         activity = this.this$2.this$1.this$0;
         if (activity.paused) {
            WebView webView = activity.webView;
            if (webView != null) {
               // With skipReload set, the page keeps its current content instead of reloading.
               if (!skipReload) {
                  webView.reload();
               }

               this.this$2.this$1.this$0.webView.setBackPlay(false);
               this.this$2.this$1.this$0.webView.onPause();
               this.this$2.this$1.this$0.webView.pauseTimers();
            }
         }

      }
   }
}
