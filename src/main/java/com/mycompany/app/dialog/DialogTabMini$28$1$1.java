/*
 * Runs on the UI thread after DialogTabMini$28$1 has tried to remove a sub-tab in the background.
 * It passes the deleted flag to the open TabSubView. On success it redraws the grid item at the
 * thread's position and shows one toast; otherwise it shows a different toast.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.quick.TabSubView;

class DialogTabMini$28$1$1 implements Runnable {
   public final DialogTabMini$28$1 thread;
   public final boolean val$deleted;

   public DialogTabMini$28$1$1(DialogTabMini$28$1 thread, boolean deleted) {
      this.thread = thread;
      this.val$deleted = deleted;
   }

   @Override
   public void run() {
      DialogTabMini$28$1 thread = this.thread;
      TabSubView subView = thread.listener.mini.tabSubView;
      // Nothing happens if the sub view was dismissed before this ran.
      if (subView != null) {
         boolean deleted = this.val$deleted;
         subView.setDeleted(deleted);
         if (deleted) {
            DialogTabMini mini = thread.listener.mini;
            // If the current mode's adapter is gone, the sub view has already been told, but the
            // item redraw and the toast are skipped.
            if (mini.getAdapter(mini.secretMode) == null) {
               return;
            }

            DialogTabMini.updateItem(thread.listener.mini, thread.val$position);
            MainUtil.showToast(thread.listener.mini.context, 2131886393);
         } else {
            MainUtil.showToast(thread.listener.mini.context, 2131886470);
         }
      }
   }
}
