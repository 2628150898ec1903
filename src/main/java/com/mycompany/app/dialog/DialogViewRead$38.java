/*
 * Popup dismiss listener that dismisses the page menu and clears pageMenu, so the dialog stops
 * holding the closed menu. A null field is left alone.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogViewRead$38
  implements PopupMenu.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$38(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(PopupMenu menu)
  {
    if (this.dialog.pageMenu == null) {
      return;
    }
    this.dialog.pageMenu.dismiss();
    this.dialog.pageMenu = null;
  }
}
