/*
 * Runnable that empties the dialog's previously held view group at most once per stored group.
 */
package com.mycompany.app.dialog;

import android.view.ViewGroup;

class DialogViewRead$21
  implements Runnable
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$21(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    ViewGroup group = this.dialog.oldGroup;
    // The field is cleared before any work, so a second run finds null and returns even if
    // clearing the group throws.
    this.dialog.oldGroup = null;
    if (group == null) {
      return;
    }
    try
    {
      group.removeAllViewsInLayout();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
