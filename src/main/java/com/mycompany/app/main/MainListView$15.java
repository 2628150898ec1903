/*
 * Click handler that jumps the expandable list to its first row and then, on the next UI pass,
 * resets the scroll bar, re-animates the floating group and restores the header.
 */
package com.mycompany.app.main;

import android.view.View;

class MainListView$15 implements View.OnClickListener {
   final MainListView listView;

   public MainListView$15(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View view) {
      if(this.listView.expandListView != null) {
         this.listView.expandListView.setSelection(0);
         // Posted so the follow-up work runs after setSelection(0) has taken effect; the list is
         // checked again because it may be released by then.
         this.listView.expandListView.post(new Runnable() {
            @Override
            public void run() {
               if(MainListView$15.this.listView.expandListView != null) {
                  if(MainListView$15.this.listView.scrollBar != null) {
                     MainListView$15.this.listView.scrollBar.resetScroll();
                  }

                  MainListView$15.this.listView.animateFloatingGroup(false);
                  MainListView$15.this.listView.restoreHeader();
               }
            }
         });
      }
   }
}
