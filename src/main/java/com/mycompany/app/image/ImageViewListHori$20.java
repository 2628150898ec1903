/*
 * Handles the page-direction popup, where item id 0 means not reversed and any other id means
 * reversed. A new value is stored and persisted. Then the host's effective direction is
 * recomputed, its layout and the control's page info are updated, and the list is refreshed.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewListHori$20 implements PopupMenu.OnMenuItemClickListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$20(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      boolean reverse;
      if (item.getItemId() != 0) {
         reverse = true;
      } else {
         reverse = false;
      }

      // Re-selecting the current direction consumes the click with no other work.
      if (reverse == PrefImage.mReverse) {
         return true;
      } else {
         PrefImage.mReverse = reverse;
         PrefSet.setBoolean(3, this.hori.context, "mReverse", reverse);
         // In right-to-left locales the stored flag is inverted. For example, mReverse false gives
         // isReverse true.
         if (MainUtil.isRtl(this.hori.context)) {
            this.hori.isReverse = !PrefImage.mReverse;
         } else {
            this.hori.isReverse = PrefImage.mReverse;
         }

         this.hori.updateLayout(true);
         ImageViewControl control = this.hori.imageControl;
         if (control != null) {
            // Page info gets the new isReverse together with the host's view type, load mode,
            // source and the start, current and end indexes.
            control.setPageInfo(this.hori.isReverse, this.hori.viewType, this.hori.loadMode, this.hori.compress, this.hori.startIndex, this.hori.currentIndex, this.hori.endIndex);
         }

         this.hori.updateList(true);
         return true;
      }
   }
}
