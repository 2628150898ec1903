/*
 * Handles picks in the rotation popup, where the item id is the rotation value. Choosing the
 * current value changes nothing. A new value is stored in PrefVideo.mRotate, saved, and applied
 * first to the activity and then to the player.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$36 implements PopupMenu.OnMenuItemClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$36(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      int itemId = item.getItemId();
      if (PrefVideo.mRotate == itemId) {
         // Returns true in both cases, so the click always counts as handled.
         return true;
      } else {
         PrefVideo.mRotate = itemId;
         PrefSet.setInt(this.videoFull.mContext, 13, itemId, "mRotate");
         MainUtil.applyRotate(this.videoFull.mActivity);
         this.videoFull.applyRotate();
         return true;
      }
   }
}
