/*
 * Background thread that removes the item at a position from the current mode's adapter, off the
 * UI thread. It then posts DialogTabMini$28$1$1 to rootLayout so the result is shown on the UI
 * thread.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.web.WebTabAdapter;

class DialogTabMini$28$1 extends Thread {
   public final DialogTabMini$28 listener;
   public final int val$position;

   public DialogTabMini$28$1(DialogTabMini$28 listener, int position) {
      this.listener = listener;
      this.val$position = position;
   }

   @Override
   public void run() {
      DialogTabMini mini = this.listener.mini;
      WebTabAdapter adapter = mini.getAdapter(mini.secretMode);
      if (adapter != null) {
         boolean deleted = adapter.removeItem(this.val$position);
         View view = this.listener.mini.rootLayout;
         // If rootLayout is null, the removal still stands but no UI update or toast follows.
         if (view != null) {
            view.post(new DialogTabMini$28$1$1(this, deleted));
         }
      }
   }
}
