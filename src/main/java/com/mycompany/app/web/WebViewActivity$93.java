/*
 * Lazily creates the download view once and adds it to mainFrame. Nothing happens if the view
 * already exists or the main frame is gone. A click opens the download list or the download dialog
 * depending on PrefRead.useDownList. A long click opens the dialog with true. Any exception during
 * creation is printed.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.wview.WebDownView;

class WebViewActivity$93 implements Runnable {
   public final WebViewActivity activity;

   public WebViewActivity$93(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      WebViewActivity activity = this.activity;
      if (activity.downView != null) {
         return;
      }

      if (activity.mainFrame == null) {
         return;
      }

      try {
         this.activity.downView = new WebDownView(this.activity);
         // 8 is View.GONE, so the view starts hidden and takes no space until shown.
         this.activity.downView.setVisibility(8);
         this.activity.downView.setListener(new WebDownView.DownViewListener() {
            @Override
            public void onClick() {
               if (PrefRead.useDownList) {
                  WebViewActivity activity = WebViewActivity$93.this.activity;
                  activity.openDownList();
               } else {
                  WebViewActivity activity = WebViewActivity$93.this.activity;
                  activity.showDownDialog(false);
               }

            }

            @Override
            public void onLongClick() {
               WebViewActivity activity = WebViewActivity$93.this.activity;
               activity.showDownDialog(true);
            }
         });
         // Both -1 arguments are MATCH_PARENT, so the view fills the main frame.
         this.activity.mainFrame.addView(this.activity.downView, -1, -1);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
