package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.pref.PrefSync;

/**
 * Apply callback for one tab position; it does nothing once tabListener is null.
 */
class DialogTabMini$26 implements DialogSetFull.DialogApplyListener {
   public final DialogTabMini mini;
   public final int val$position;

   public DialogTabMini$26(DialogTabMini mini, int position) {
      this.mini = mini;
      this.val$position = position;
   }

   @Override
   public void onApply() {
      if (this.mini.tabListener != null) {
         this.mini.closeEditDialog();
         RecyclerView.Adapter adapter = this.mini.getAdapter(this.mini.secretMode);
         if (adapter != null) {
            adapter.notifyItemChanged(this.val$position);
         }

         // Only notified when the list shown here is the one PrefSync.secretMode marks, so the
         // other list's change stays silent.
         if (PrefSync.secretMode == this.mini.secretMode) {
            this.mini.tabListener.notifyChanged();
         }

      }
   }
}
