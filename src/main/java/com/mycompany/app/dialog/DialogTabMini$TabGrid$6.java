/*
 * Drag listener for one TabGrid that keeps DialogTabMini's pendingMenu and dragMoved flags in step
 * with the drag helper and applies moves to the adapter. Swipe-delete arms pendingMenu in state 1,
 * so a later drop removes the tab. dragMoved is set in state 2, so the idle state 0 saves the list
 * and refreshes the view.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.quick.TabDragHelper;
import com.mycompany.app.web.WebTabAdapter;

class DialogTabMini$TabGrid$6 implements TabDragHelper.TabDragListener {
   public final DialogTabMini.TabGrid grid;

   public DialogTabMini$TabGrid$6(DialogTabMini.TabGrid grid) {
      this.grid = grid;
   }

   @Override
   public void onStateChanged(int state) {
      DialogTabMini.TabGrid grid = this.grid;
      if (state == 1) {
         grid.mini.pendingMenu = PrefZone.mSwipeDelete;
         grid.mini.dragMoved = false;
      } else if (state == 2) {
         grid.mini.pendingMenu = false;
         grid.mini.dragMoved = true;
      } else {
         // State values other than 0, 1 and 2 are ignored.
         if (state != 0) {
            return;
         }

         if (grid.adapter != null) {
            DialogTabMini mini = grid.mini;
            if (mini.tabListener != null) {
               // The list is saved only if a move happened. dragMoved is cleared only when both
               // adapter and tabListener exist; otherwise it stays set.
               if (mini.dragMoved) {
                  grid.adapter.saveList();
                  this.grid.mini.refreshView();
               }

               this.grid.mini.dragMoved = false;
               return;
            }
         }

      }
   }

   @Override
   public boolean canDropTo(int from, int to) {
      WebTabAdapter adapter = this.grid.adapter;
      // Whether the drop is allowed is whatever adapter.moveItem returns; with no adapter the drop
      // is refused.
      return adapter == null ? false : adapter.moveItem(from, to);
   }

   @Override
   public void onTabMoved(int from, int to) {
      if (this.grid.adapter != null) {
         // Clears any marked item before moving, and resets both flags so a following onTabDropped
         // does not remove the tab.
         this.grid.mini.markItem(-1, false, this.grid.secretMode);
         this.grid.adapter.moveTab(from, to);
         this.grid.mini.refreshView();
         this.grid.mini.pendingMenu = false;
         this.grid.mini.dragMoved = false;
      }
   }

   @Override
   public void onTabDropped(int position) {
      DialogTabMini.TabGrid grid = this.grid;
      DialogTabMini mini = grid.mini;
      if (mini.pendingMenu) {
         mini.pendingMenu = false;
         grid.removeTab(position);
      }
   }

   @Override
   public void onTabSwipe(int index) {
      this.grid.mini.dragIndex = index;
   }
}
