/*
 * A background thread that applies the saved loop setting to the video in the player's web view.
 * For mVideoType 2 or 3, it also injects a script that watches the page's player-control-overlay
 * element. The script installs a single MutationObserver, guarded by window.sb_you_con, and passes
 * each new class name to android.onYouClass.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$31 extends Thread {
   public final WebVideoFull videoFull;

   public WebVideoFull$31(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void run() {
      MainUtil.setVideoLoop(this.videoFull.mWebView, null, PrefVideo.mLoop);
      if (this.videoFull.mVideoType == 2 || this.videoFull.mVideoType == 3) {
         // The web view is read into a local once, so the null check and the script call use the
         // same reference.
         WebNestView webView = this.videoFull.mWebView;
         if (webView != null) {
            // Reports class changes of the player control overlay to the app
            MainUtil.runScript(webView, "var youConCls;function myYct(ele){if(ele.tagName!='DIV')return false;if(ele.id!='player-control-overlay')return false;if(youConCls!=ele.className){youConCls=ele.className;android.onYouClass(youConCls);return true;}}(function(){if(!document.body||window.sb_you_con)return;var ele=document.querySelector(\"div[id='player-control-overlay']\");if(ele){youConCls=ele.className;android.onYouClass(youConCls);}window.sb_you_con=new MutationObserver(e=>{for(var i=0;i<e.length;i++){if(myYct(e[i].target))break;}}),window.sb_you_con.observe(document.body,{childList:!0,subtree:!0,attributeOldValue:0});})();", true);
         }

      }
   }
}
