/*
 * Scroll listener that keeps a TabGrid's page indicator and top button in step with scrolling.
 * Each scroll recomputes page and page count from the first visible position and columnCount. The
 * top button shows only when the list is non-empty and not at position 0. When mTabListType is not
 * 0, a fling stops once the list can scroll in just one direction.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.pref.PrefZone;

class DialogTabMini$TabGrid$8 extends RecyclerView.OnScrollListener {
   public final DialogTabMini.TabGrid grid;

   public DialogTabMini$TabGrid$8(DialogTabMini.TabGrid grid) {
      this.grid = grid;
   }

   @Override
   public void onScrolled(RecyclerView view, int dx, int dy) {
      DialogTabMini.TabGrid grid = this.grid;
      LinearLayoutManager manager = grid.manager;
      if (manager != null && grid.listView != null) {
         DialogTabMini mini = grid.mini;
         // A zero columnCount is skipped, which keeps the divisions below from dividing by zero.
         if (mini.pageView != null && mini.columnCount != 0) {
            // First visible position 6 with 3 columns gives page 3; 10 items give 10 / 3 + 1 = 4 pages.
            int page = manager.findFirstVisibleItemPosition() / mini.columnCount + 1;
            int total = grid.adapter.getItemCount();
            int pageCount = total / mini.columnCount + 1;
            mini.pageView.setPage(page, pageCount);
            if (total != 0 && grid.manager.findFirstVisibleItemPosition() != 0) {
               grid.listView.showTopButton();
            } else {
               grid.listView.hideTopButton();
            }

            if (PrefZone.mTabListType != 0) {
               // Scroll state 2 is RecyclerView's SCROLL_STATE_SETTLING, the fling phase; other
               // states end here.
               if (grid.listView.getScrollState() != 2) {
                  return;
               }

               // stop a fling once it has reached one end of the list
               if (grid.listView.canScrollVertically(-1) != grid.listView.canScrollVertically(1)) {
                  grid.listView.stopFling();
                  return;
               }
            }
         }
      }

   }
}
