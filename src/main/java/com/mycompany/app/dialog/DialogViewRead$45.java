/*
 * Dismiss listener that runs dismissSaveDialog whenever the save dialog closes, so the dialog's
 * save state is handled in one place.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogViewRead$45
  implements DialogInterface.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$45(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.dismissSaveDialog();
  }
}
