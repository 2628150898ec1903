/*
 * Listener given to a TabSubView popup that maps each sub-tab event back onto the owning
 * DialogTabMini. Most handlers resolve the adapter for the current secretMode, apply the change to
 * it (move, current id, checked state, save, refresh), then redraw one grid item or the whole
 * view. Most handlers also do nothing once tabListener is null. onTabAction removes an item on a
 * worker thread, and onTabsClosed dismisses the popup.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.quick.TabSubView;
import com.mycompany.app.web.WebTabAdapter;

class DialogTabMini$28 implements TabSubView.TabSubListener {
   public final DialogTabMini mini;

   public DialogTabMini$28(DialogTabMini mini) {
      this.mini = mini;
   }

   @Override
   public void onTabMoved(int from, int to) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.secretMode);
         if (adapter != null) {
            adapter.moveSubItem(from, to);
            this.mini.refreshView();
         }
      }
   }

   /**
    * Unlike the other adapter handlers, this one runs even with no tabListener, and it flags
    * subChanged on the dialog.
    */
   @Override
   public void onTabIdChanged(long id) {
      WebTabAdapter adapter = this.mini.getAdapter(this.mini.secretMode);
      if (adapter != null) {
         adapter.currentId = id;
         this.mini.refreshView();
         this.mini.subChanged = true;
      }
   }

   @Override
   public void onTabChanged(int position, long id) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.secretMode);
         if (adapter != null) {
            // Sets the new current id and persists the list before updateItem redraws the grid
            // item at position.
            adapter.currentId = id;
            adapter.saveList();
            DialogTabMini.updateItem(this.mini, position);
         }
      }
   }

   @Override
   public void onTabUpdated(int position) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.secretMode);
         if (adapter != null) {
            adapter.saveList();
            DialogTabMini.updateItem(this.mini, position);
         }
      }
   }

   @Override
   public void onTabCheckChanged(int position, boolean value) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.secretMode);
         if (adapter != null) {
            // The tab is passed to setChecked with false as its second argument; only the one grid
            // item is then redrawn.
            adapter.setChecked(value, false);
            DialogTabMini.updateItem(this.mini, position);
         }
      }
   }

   @Override
   public void onTabClicked(int index) {
      DialogTabMini mini = this.mini;
      DialogTabMain.ListTabListener tabListener = mini.tabListener;
      if (tabListener != null) {
         // Selection goes to tabListener by index in the dialog's current mode.
         tabListener.onTabSelected(index, mini.secretMode);
      }
   }

   /**
    * Each call starts a new thread, so removal runs off the UI thread and its result comes back
    * through DialogTabMini$28$1$1.
    */
   @Override
   public void onTabAction(int position) {
      (new DialogTabMini$28$1(this, position)).start();
   }

   @Override
   public void onTabsRefreshed() {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.secretMode);
         if (adapter != null) {
            adapter.refreshTabs();
         }
      }
   }

   @Override
   public void onTabsClosed() {
      this.mini.dismissTabSub();
   }
}
