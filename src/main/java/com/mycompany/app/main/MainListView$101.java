/*
 * Dismiss listener for the DialogSetPms dialog, which lets the owning view run dismissSetPmsDialog
 * when the dialog closes.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$101 implements DialogInterface.OnDismissListener {
   final MainListView listView;

   public MainListView$101(MainListView listView) {
      this.listView = listView;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.listView.dismissSetPmsDialog();
   }
}
