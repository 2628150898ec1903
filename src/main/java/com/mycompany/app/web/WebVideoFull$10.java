/*
 * Opens the rotation popup when the rotate control is clicked. The popup offers three checkable
 * choices whose item ids 0, 1 and 2 match the stored PrefVideo.mRotate value. A pick goes to
 * WebVideoFull$36 and dismissal goes to WebVideoFull$37. The new menu is kept in the player's
 * mRotateMenu field, so a click while a menu is already held opens nothing.
 */
package com.mycompany.app.web;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$10 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$10(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mControlLayout == null) {
         return;
      }

      if (this.videoFull.mRotateMenu == null) {
         this.videoFull.dismissRotateMenu();
         if (view == null) {
            return;
         }

         if (this.videoFull.mControlLayout != null) {
            // Auto-hide is turned off so the control bar stays up while the popup is open.
            this.videoFull.mControlLayout.setAutoHide(false);
         }

         this.videoFull.mRotateMenu = new PopupMenu(new ContextThemeWrapper(this.videoFull.mActivity, 2131951939), view);
         Menu menu = this.videoFull.mRotateMenu.getMenu();
         // When mRotate is 0, 1 or 2, exactly one of the three items is checked; any other value
         // leaves all of them unchecked.
         menu.add(0, 0, 0, 2131887069).setCheckable(true).setChecked(PrefVideo.mRotate == 0);
         menu.add(0, 1, 0, 2131887353).setCheckable(true).setChecked(PrefVideo.mRotate == 1);
         menu.add(0, 2, 0, 2131887352).setCheckable(true).setChecked(PrefVideo.mRotate == 2);
         this.videoFull.mRotateMenu.setOnMenuItemClickListener(new WebVideoFull$36(this.videoFull));
         this.videoFull.mRotateMenu.setOnDismissListener(new WebVideoFull$37(this.videoFull));
         this.videoFull.mRotateMenu.show();
      }

   }
}
