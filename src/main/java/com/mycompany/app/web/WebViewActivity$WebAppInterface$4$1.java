package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;

class WebViewActivity$WebAppInterface$4$1 implements Runnable {
   public final WebViewActivity$WebAppInterface$4 this$2;
   public final String val$url;
   public final String val$imageUrl;

   public WebViewActivity$WebAppInterface$4$1(WebViewActivity$WebAppInterface$4 outer, String url, String imageUrl) {
      this.this$2 = outer;
      this.val$url = url;
      this.val$imageUrl = imageUrl;
   }

   public void run() {
      if (TextUtils.isEmpty(this.val$url)) {
         MainUtil.showToast(this.this$2.this$1.this$0, R.string.invalid_path);
      } else if (!TextUtils.isEmpty(this.val$imageUrl)) {
         this.this$2.this$1.this$0.downloadFile(this.val$imageUrl, null, "image/*", 0L, 4, null, false);
      } else if (this.val$url.contains("youtube.com")) {
         MainUtil.showToast(this.this$2.this$1.this$0, R.string.youtube_not_support);
      } else {
         String host = MainUtil.getHost(this.val$url, true);
         if (!TextUtils.isEmpty(host) && host.endsWith("redgifs.com")) {
            // PrefZtwo.videoPlayer chooses between the player, given currentUrl as the page, and a
            // new tab opened at the URL.
            if (PrefZtwo.videoPlayer) {
               WebViewActivity activity = this.this$2.this$1.this$0;
               activity.playVideo(this.val$url, activity.currentUrl, false);
            } else {
               WebViewActivity activity = this.this$2.this$1.this$0;
               int init = WebViewActivity.sClassInit;
               activity.openTab(null, this.val$url, true, null);
            }
         } else {
            this.this$2.this$1.this$0.downloadFile(this.val$url, null, "video/*", 0L, 5, null, true);
         }

      }
   }
}
