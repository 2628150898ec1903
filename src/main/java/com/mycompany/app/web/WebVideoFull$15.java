/*
 * Opens the SettingVideo screen with EXTRA_WEB set to true. If the one-time notice flag mNotiSet2
 * is still on, it is cleared, saved and removed from the settings button's badge first.
 * mOpenedActivity is marked before the launch, and nothing happens without an activity.
 */
package com.mycompany.app.web;

import android.content.Intent;
import android.view.View;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.setting.SettingVideo;

class WebVideoFull$15 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$15(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mActivity != null) {
         if (PrefVideo.mNotiSet2) {
            PrefVideo.mNotiSet2 = false;
            PrefSet.setBoolean(13, this.videoFull.mContext, "mNotiSet2", false);
            if (this.videoFull.mSettingButton != null) {
               this.videoFull.mSettingButton.setNoti(false);
            }
         }

         this.videoFull.mOpenedActivity = true;
         Intent intent = new Intent(this.videoFull.mContext, SettingVideo.class);
         intent.putExtra("EXTRA_WEB", true);
         this.videoFull.mActivity.startActivity(intent);
      }
   }
}
