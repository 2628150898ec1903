/*
 * Opens the aspect-ratio popup from the ratio control, or only shows a toast when mRatioDisabled
 * is set. Each MainConst.stringResIdsF entry becomes a checkable item. A pick goes to
 * WebVideoFull$38 and dismissal goes to WebVideoFull$39. The menu is stored in mRatioMenu, so
 * while one is held a further click opens nothing.
 */
package com.mycompany.app.web;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefVideo;

class WebVideoFull$11 implements View.OnClickListener {
   public final WebVideoFull videoFull;

   public WebVideoFull$11(WebVideoFull full) {
      this.videoFull = full;
   }

   @Override
   public final void onClick(View view) {
      if (this.videoFull.mControlLayout == null) {
         return;
      }

      if (this.videoFull.mRatioDisabled) {
         MainUtil.showToast(this.videoFull.mActivity, 2131886908);
      } else {
         if (this.videoFull.mRatioMenu == null) {
            this.videoFull.dismissRatioMenu();
            if (view == null) {
               return;
            }

            if (this.videoFull.mControlLayout != null) {
               // Keeps the controls from hiding on their own while the user is choosing.
               this.videoFull.mControlLayout.setAutoHide(false);
            }

            this.videoFull.mRatioMenu = new PopupMenu(new ContextThemeWrapper(this.videoFull.mActivity, 2131951939), view);
            Menu menu = this.videoFull.mRatioMenu.getMenu();
            int length = MainConst.stringResIdsF.length;
            int i = 0;

            // Adds one checkable item per MainConst.stringResIdsF entry, with the array index as
            // its id to match PrefVideo.mRatio2. Listeners are attached and the menu is shown only
            // after the last item.
            while(true) {
               if (i >= length) {
                  this.videoFull.mRatioMenu.setOnMenuItemClickListener(new WebVideoFull$38(this.videoFull));
                  this.videoFull.mRatioMenu.setOnDismissListener(new WebVideoFull$39(this.videoFull));
                  this.videoFull.mRatioMenu.show();
                  break;
               }

               // Example: with mRatio2 equal to 2, only the third item is checked. If the array is
               // empty, no item is added but the menu is still shown.
               menu.add(0, i, 0, MainConst.stringResIdsF[i]).setCheckable(true).setChecked(i == PrefVideo.mRatio2);
               ++i;
            }
         }

      }
   }
}
