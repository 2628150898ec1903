/*
 * Long-click handler for rows of the expandable list that tells group rows from child rows by the
 * holder in the view's tag. A group row toggles its group's selection through
 * MainListView.toggleGroupSelection. A child row starts select mode at its index, or flips its
 * check when select mode is already on, and then returns true. A missing tag or adapter returns
 * false, and an open dialog or an unselectable child row does too.
 */
package com.mycompany.app.main;

import android.view.View;
import android.widget.AdapterView;

class MainListView$20 implements AdapterView.OnItemLongClickListener {
   final MainListView listView;

   public MainListView$20(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      boolean handled = false;
      if(this.listView.listAdapter == null) {
         handled = false;
      } else {
         Object tag = view.getTag();
         if(tag == null) {
            handled = false;
         } else if(tag instanceof MainListAdapter.GroupHolder) {
            handled = MainListView.toggleGroupSelection(this.listView, ((MainListAdapter.GroupHolder)tag).groupPosition);
         } else if(tag instanceof MainListAdapter.ChildHolder) {
            int index = ((MainListAdapter.ChildHolder)tag).position;
            // A child long-click is refused, returning false, when the list or adapter is gone, a
            // dialog is open or the row cannot be selected.
            if(this.listView.expandListView == null || this.listView.listAdapter == null || this.listView.hasOpenDialog() || this.listView.listAdapter.isUnselectable(index)) {
               return handled;
            }

            if(!this.listView.listAdapter.isSelectMode) {
               this.listView.setSelectMode(index, true, false, true);
            } else {
               boolean[] checked = this.listView.listAdapter.checkedArray;
               // An out-of-range index leaves all checks unchanged but still refreshes the
               // selection and the count.
               if(checked != null && index >= 0 && index < checked.length) {
                  MainListAdapter adapter = this.listView.listAdapter;
                  // handled briefly holds the new check value, the inverse of the current one,
                  // before it is set to true for the return.
                  if(checked[index]) {
                     handled = false;
                  } else {
                     handled = true;
                  }

                  adapter.setChecked(index, handled);
               }

               this.listView.refreshSelection();
               this.listView.updateCountText();
            }

            handled = true;
         } else {
            handled = false;
         }
      }

      return handled;
   }
}
