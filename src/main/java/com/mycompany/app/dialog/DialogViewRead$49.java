/*
 * When the list dialog closes, it is cleaned up through dismissListDialog, and then
 * checkNextDialog runs for the reading dialog.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogViewRead$49
  implements DialogInterface.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$49(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.dismissListDialog();
    DialogViewRead.checkNextDialog(this.dialog);
  }
}
