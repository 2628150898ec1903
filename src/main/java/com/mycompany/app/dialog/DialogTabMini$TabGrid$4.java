/*
 * Grid layout manager for a TabGrid that ties the grid's waitLayout flag to RecyclerView layout
 * callbacks. When items are added or removed while waitLayout is set, it clears the flag and tells
 * the adapter once through onItemsUpdated: true for additions, false for removals. A finished
 * layout pass clears the flag too.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.GridLayoutManager;
import com.mycompany.app.web.WebTabAdapter;

class DialogTabMini$TabGrid$4 extends GridLayoutManager {
   public final DialogTabMini.TabGrid grid;

   public DialogTabMini$TabGrid$4(DialogTabMini.TabGrid grid, int orientation) {
      // The int goes to GridLayoutManager(Context, int), which takes it as the span count.
      super(grid.mini.context, orientation);
      this.grid = grid;
   }

   @Override
   public void onItemsAdded(RecyclerView view, int start, int count) {
      DialogTabMini.TabGrid grid = this.grid;
      if (grid.waitLayout) {
         grid.waitLayout = false;
         WebTabAdapter adapter = grid.adapter;
         if (adapter != null) {
            adapter.onItemsUpdated(true);
         }
      }
   }

   @Override
   public void onItemsRemoved(RecyclerView view, int start, int count) {
      DialogTabMini.TabGrid grid = this.grid;
      if (grid.waitLayout) {
         grid.waitLayout = false;
         WebTabAdapter adapter = grid.adapter;
         if (adapter != null) {
            adapter.onItemsUpdated(false);
         }
      }
   }

   @Override
   public void onLayoutCompleted(RecyclerView.State state) {
      // Clearing the flag here means a later item change without a new waitLayout request does not
      // call onItemsUpdated.
      super.onLayoutCompleted(state);
      this.grid.waitLayout = false;
   }
}
