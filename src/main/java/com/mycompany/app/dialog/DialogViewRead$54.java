package com.mycompany.app.dialog;

import android.content.DialogInterface;

/**
 * However the auto-speak notice closes, it is cleared and what waited for it runs.
 */
class DialogViewRead$54
  implements DialogInterface.OnDismissListener
{
  public final DialogViewRead dialog;

  public DialogViewRead$54(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.dismissSpeakDialog();
    DialogViewRead.checkNextDialog(this.dialog);
  }
}
