package com.mycompany.app.dialog;

import com.mycompany.app.quick.TabSubView;
import com.mycompany.app.web.WebTabAdapter;

/**
 * Forwards sub view events to the adapter of the list currently shown; most events are ignored
 * once tabListener is null.
 */
class DialogTabMini$28 implements TabSubView.TabSubListener {
   public final DialogTabMini mini;

   public DialogTabMini$28(DialogTabMini mini) {
      this.mini = mini;
   }

   @Override
   public void onMove(int from, int to) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.isSecondList);
         if (adapter != null) {
            adapter.moveSubItem(from, to);
            this.mini.refreshView();
         }
      }
   }

   /**
    * Unlike the other events, this one records the selection even without a tab listener;
    * subChanged marks that the sub view changed it.
    */
   @Override
   public void onSelectId(long id) {
      WebTabAdapter adapter = this.mini.getAdapter(this.mini.isSecondList);
      if (adapter != null) {
         adapter.selectId = id;
         this.mini.refreshView();
         this.mini.subChanged = true;
      }
   }

   /**
    * The list is saved before the row is redrawn, for change, save and group events alike.
    */
   @Override
   public void onChanged(int position, long id) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.isSecondList);
         if (adapter != null) {
            adapter.selectId = id;
            adapter.saveList();
            DialogTabMini.updateItem(this.mini, position);
         }
      }
   }

   @Override
   public void onSaved(int position) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.isSecondList);
         if (adapter != null) {
            adapter.saveList();
            DialogTabMini.updateItem(this.mini, position);
         }
      }
   }

   @Override
   public void onGroup(int position, boolean value) {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.isSecondList);
         if (adapter != null) {
            adapter.updateGroup(value, false);
            DialogTabMini.updateItem(this.mini, position);
         }
      }
   }

   @Override
   public void onTabClick(int index) {
      DialogTabMini mini = this.mini;
      DialogTabMain.ListTabListener tabListener = mini.tabListener;
      if (tabListener != null) {
         tabListener.onTabClick(index, mini.isSecondList);
      }
   }

   /**
    * Each delete starts a new thread; the outcome comes back through DialogTabMini$28$1$1.
    */
   @Override
   public void onDelete(int position) {
      (new DialogTabMini$28$1(this, position)).start();
   }

   @Override
   public void onRefresh() {
      if (this.mini.tabListener != null) {
         WebTabAdapter adapter = this.mini.getAdapter(this.mini.isSecondList);
         if (adapter != null) {
            adapter.updateSub();
         }
      }
   }

   @Override
   public void onDismiss() {
      this.mini.dismissTabSub();
   }
}
