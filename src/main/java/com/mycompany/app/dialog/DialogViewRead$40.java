/*
 * Popup dismiss listener that dismisses the more menu and clears moreMenu, so the dialog stops
 * holding the closed menu. A null field is left alone.
 */
package com.mycompany.app.dialog;

import android.widget.PopupMenu;

class DialogViewRead$40
  implements PopupMenu.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$40(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(PopupMenu menu)
  {
    if (this.dialog.moreMenu == null) {
      return;
    }
    this.dialog.moreMenu.dismiss();
    this.dialog.moreMenu = null;
  }
}
