/*
 * Click handler that enters search mode: unless a search is already active, it sets up the search
 * bar and starts a search on the list task with a null argument.
 */
package com.mycompany.app.main;

import android.view.View;

class MainListView$10 implements View.OnClickListener {
   final MainListView listView;

   public MainListView$10(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View view) {
      if(!this.listView.searchMode) {
         this.listView.initSearchBar();
         if(this.listView.listTask != null) {
            this.listView.listTask.startSearch(null);
         }

      }
   }
}
