/*
 * Runnable that ends a TabGrid's loading state: it hides the cover view, restores the scroll
 * position saved in the adapter and updates the dialog's bar. Nothing happens if the cover view or
 * the adapter is gone.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.web.WebTabAdapter;

class DialogTabMini$TabGrid$9 implements Runnable {
   public final DialogTabMini.TabGrid grid;

   public DialogTabMini$TabGrid$9(DialogTabMini.TabGrid grid) {
      this.grid = grid;
   }

   @Override
   public void run() {
      MyCoverView coverView = this.grid.coverView;
      if (coverView != null) {
         if (this.grid.adapter != null) {
            coverView.hide(false);
            int offset;
            // With keepScroll on, the offset is scrollOffset minus 1, less the height of the rows
            // above scrollPos. For example, scrollOffset 501, scrollPos 7, 3 columns and row
            // height 200 give 500 - 2*200 = 100.
            if (PrefZtwo.keepScroll) {
               WebTabAdapter adapter = this.grid.adapter;
               offset = adapter.scrollOffset - 1;
               if (offset > 0) {
                  int columnCount = this.grid.mini.columnCount;
                  if (columnCount > 0) {
                     int rows = (adapter.scrollPos - 1) / columnCount;
                     offset -= adapter.getRowHeight(PrefZone.mTabListType) * rows;
                  }
               }
            } else {
               offset = 0;
            }

            DialogTabMini.TabGrid grid = this.grid;
            // A positive offset scrolls from position 0, shifted up by scrollOffset minus 1
            // pixels; otherwise the list jumps to scrollPos.
            if (offset > 0) {
               grid.manager.scrollToPositionWithOffset(0, -grid.adapter.scrollOffset + 1);
            } else {
               grid.manager.scrollToPosition(grid.adapter.scrollPos);
            }

            this.grid.mini.updateBar();
         }
      }
   }
}
