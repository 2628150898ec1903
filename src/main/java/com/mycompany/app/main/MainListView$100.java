/*
 * Apply callback handed to DialogSetPms when a type-28 item is clicked; applying reloads the
 * owning view's list.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogSetFull;

class MainListView$100 implements DialogSetFull.DialogApplyListener {
   final MainListView listView;

   public MainListView$100(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onApply() {
      this.listView.reloadList();
   }
}
