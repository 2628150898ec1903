/*
 * Builds and shows the list's popup menu, kept in sortMenu and themed by dark mode, with item ids
 * 0 to 7 and 11 chosen by list type and read-only state. Checkable items show the current PrefUtil
 * and PrefList values. Clicks go to MainListView$65 and dismissal to MainListView$66.
 */
package com.mycompany.app.main;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefUtil;

class MainListView$11 implements View.OnClickListener {
   final MainListView listView;

   public MainListView$11(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View view) {
      // While a menu is stored in sortMenu, another click opens nothing.
      if(this.listView.sortMenu == null) {
         if(this.listView.sortMenu != null) {
            this.listView.sortMenu.dismiss();
            this.listView.sortMenu = null;
         }

         if(view != null) {
            MenuItem item;
            if(MainApp.isDarkMode) {
               this.listView.sortMenu = new PopupMenu(new ContextThemeWrapper(this.listView.activity, 2131951907), view);
            } else {
               this.listView.sortMenu = new PopupMenu(new ContextThemeWrapper(this.listView.activity, 2131951906), view);
            }

            Menu menu = this.listView.sortMenu.getMenu();
            // Types 1, 2 and 3 are the media lists and get the extra checkable items 2 and 5.
            boolean isMedia = this.listView.listType == 1 || this.listView.listType == 2 || this.listView.listType == 3;
            // Item 0 exists only for type 13.
            if(this.listView.listType == 13) {
               menu.add(0, 0, 0, 2131887134);
            }

            menu.add(0, 1, 0, 2131887180);
            if(isMedia) {
               item = menu.add(0, 2, 0, 2131887150);
               item.setCheckable(true);
               item.setChecked(PrefUtil.isKeepFocus(this.listView.listType));
            }

            // Items 3 and 4 appear for every type and mirror the show-thumb and show-info
            // preferences.
            item = menu.add(0, 3, 0, 2131887142);
            item.setCheckable(true);
            item.setChecked(PrefUtil.isShowThumb(this.listView.listType));
            item = menu.add(0, 4, 0, 2131887153);
            item.setCheckable(true);
            item.setChecked(PrefUtil.isShowInfo(this.listView.listType));
            if(isMedia) {
               item = menu.add(0, 5, 0, 2131886943);
               item.setCheckable(true);
               boolean checked;
               if(this.listView.listType == 1) {
                  // All three media types read the same mAlbumContinue preference.
                  checked = PrefList.mAlbumContinue;
               } else if(this.listView.listType == 2) {
                  checked = PrefList.mAlbumContinue;
               } else if(this.listView.listType == 3) {
                  checked = PrefList.mAlbumContinue;
               } else {
                  checked = false;
               }

               item.setChecked(checked);
            }

            // Item 6 is added only for writable lists, with one label for media types and another
            // for type 13; other types get no item 6.
            if(!this.listView.isReadOnly) {
               if(isMedia) {
                  menu.add(0, 6, 0, 2131887085);
               } else if(this.listView.listType == 13) {
                  menu.add(0, 6, 0, 2131887125);
               }
            }

            // Type 18 gets item 7 and type 23 gets item 11; other types get neither.
            if(this.listView.listType == 18) {
               menu.add(0, 7, 0, 2131886569);
            } else if(this.listView.listType == 23) {
               menu.add(0, 11, 0, 2131886189);
            }

            this.listView.sortMenu.setOnMenuItemClickListener(new MainListView$65(this.listView));
            // Both listeners are set before show, so clicks and the dismissal are reported from
            // the first display.
            this.listView.sortMenu.setOnDismissListener(new MainListView$66(this.listView));
            this.listView.sortMenu.show();
         }
      }
   }
}
