/*
 * Listener for the DialogTabFind search bar. Resetting the search refreshes the grid of the
 * current mode (secret or normal) and then the view. A picked result goes to tabListener as a tab
 * selection in that mode, and finishing dismisses the find bar.
 */
package com.mycompany.app.dialog;

class DialogTabMini$29 implements DialogTabFind.TabFindListener {
   public final DialogTabMini mini;

   public DialogTabMini$29(DialogTabMini mini) {
      this.mini = mini;
   }

   @Override
   public void onFindReset() {
      DialogTabMini mini = this.mini;
      if (mini.secretMode) {
         DialogTabMini.TabGrid grid = mini.secretGrid;
         if (grid != null) {
            grid.refresh(true);
         }
      } else {
         DialogTabMini.TabGrid grid = mini.normalGrid;
         if (grid != null) {
            grid.refresh(true);
         }
      }

      this.mini.refreshView();
   }

   @Override
   public void onFindItemSelected(int index) {
      DialogTabMini mini = this.mini;
      DialogTabMain.ListTabListener tabListener = mini.tabListener;
      if (tabListener != null) {
         tabListener.onTabSelected(index, mini.secretMode);
      }
   }

   @Override
   public void onFindFinished() {
      this.mini.dismissFind();
   }
}
