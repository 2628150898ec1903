/*
 * Handles picks in the aspect-ratio popup. A ratio that differs from the current one is stored in
 * PrefVideo.mRatio2, saved and applied through WebVideoFull.applyRatio. In either case the
 * controls are faded out and the click counts as handled.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainConst;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$38 implements PopupMenu.OnMenuItemClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$38(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // Item ids are array indexes, so the modulo leaves them unchanged: with 5 entries, id 3
      // stays 3, while an id of 7 would wrap to 2.
      int ratio = item.getItemId() % MainConst.stringResIdsF.length;
      if (PrefVideo.mRatio2 == ratio) {
         if (this.videoFull.mControlLayout != null) {
            this.videoFull.mControlLayout.fadeControl(false, false);
         }

         return true;
      } else {
         PrefVideo.mRatio2 = ratio;
         PrefSet.setInt(this.videoFull.mContext, 13, ratio, "mRatio2");
         WebVideoFull.applyRatio(this.videoFull);
         if (this.videoFull.mControlLayout != null) {
            this.videoFull.mControlLayout.fadeControl(false, false);
         }

         return true;
      }
   }
}
