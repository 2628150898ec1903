/*
 * Handles a choice in the rotation popup: the chosen item's id is itself the rotation value. It is
 * stored, persisted, applied to the activity and pushed to the control bar.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewListHori$18 implements PopupMenu.OnMenuItemClickListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$18(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      int itemId = item.getItemId();
      // Picking the option that is already active consumes the click without persisting or
      // re-applying anything.
      if (PrefImage.mRotate == itemId) {
         return true;
      } else {
         PrefImage.mRotate = itemId;
         PrefSet.setInt(this.hori.context, 3, itemId, "mRotate");
         MainUtil.applyRotate(this.hori.activity);
         ImageViewControl control = this.hori.imageControl;
         // The setting is still saved and applied when there is no control bar.
         if (control != null) {
            control.updateRotate();
         }

         return true;
      }
   }
}
