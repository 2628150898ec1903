/*
 * Save-dialog result listener that ignores the first value and posts DialogViewRead$79, built with
 * the second value, to the main layout. Nothing happens when the layout is gone.
 */
package com.mycompany.app.dialog;

class DialogViewRead$44
  implements DialogDownPage.DownPageListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$44(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onResult(String first, String second)
  {
    if (this.dialog.mainLayout == null) {
      return;
    }
    this.dialog.mainLayout.post(new DialogViewRead$79(this.dialog, second));
  }
}
