/*
 * Handles the page menu. Item 0 opens a print dialog for the page URL; any other item saves the
 * page's text.
 */
package com.mycompany.app.dialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

class DialogViewRead$37
  implements PopupMenu.OnMenuItemClickListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$37(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final boolean onMenuItemClick(MenuItem item)
  {
    if (item.getItemId() == 0)
    {
      if ((this.dialog.activity != null) && (!this.dialog.isDialogShowing()))
      {
        // Any earlier print dialog is dismissed first, so printDialog holds at most one.
        this.dialog.dismissPrintDialog();
        this.dialog.printDialog = new DialogPrintPage(this.dialog.activity, this.dialog.pageUrl, null, new DialogViewRead$41(this.dialog));
        this.dialog.printDialog.setOnDismissListener(new DialogViewRead$42(this.dialog));
        this.dialog.printDialog.show();
      }
      return true;
    }
    // An unloaded translation is loaded with loadTrans(true) instead of saving immediately.
    if ((this.dialog.isTranslated) && (!this.dialog.transLoaded))
    {
      this.dialog.loadTrans(true);
      return true;
    }
    // The cover view stays shown while the save thread collects lines; that thread's posted
    // runnable hides it.
    if (this.dialog.coverView != null) {
      this.dialog.coverView.show(true);
    }
    new DialogViewRead$43(this.dialog).start();
    return true;
  }
}
