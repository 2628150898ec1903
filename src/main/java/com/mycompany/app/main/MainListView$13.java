/*
 * Click handler that forwards to the owning view's toggleSelectAll.
 */
package com.mycompany.app.main;

import android.view.View;

class MainListView$13 implements View.OnClickListener {
   final MainListView listView;

   public MainListView$13(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View view) {
      this.listView.toggleSelectAll();
   }
}
