/*
 * Dismiss listener that has the owning DialogTabMini run closeEditDialog whenever the edit dialog
 * is dismissed, by any route.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogTabMini$27 implements DialogInterface.OnDismissListener {
   public final DialogTabMini mini;

   public DialogTabMini$27(DialogTabMini mini) {
      this.mini = mini;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.mini.closeEditDialog();
   }
}
