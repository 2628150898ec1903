/*
 * Dismiss listener that runs dismissPrintDialog whenever the print dialog closes, whether the user
 * cancels it or printing starts.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

class DialogViewRead$42
  implements DialogInterface.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$42(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.dismissPrintDialog();
  }
}
