/*
 * When the window dialog closes, it is cleaned up and checkNextDialog runs. The main layout is
 * then given the dialog's current window again.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogViewRead$46
  implements DialogInterface.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$46(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.dismissWindowDialog();
    DialogViewRead.checkNextDialog(this.dialog);
    if (this.dialog.mainLayout != null) {
      this.dialog.mainLayout.setWindow(this.dialog.getWindow());
    }
  }
}
