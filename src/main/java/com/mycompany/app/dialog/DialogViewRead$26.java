package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;

/**
 * Asks the page shown in the browser for its HTML; the answer goes to the read task ($26$1).
 */
class DialogViewRead$26
  implements Runnable
{
  public final DialogViewRead dialog;

  public DialogViewRead$26(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void run()
  {
    if ((this.dialog.srcView == null) || (this.dialog.readTask == null)) {
      return;
    }
    this.dialog.srcView.evaluateJavascript(MainUtil.getHtmlScript(), new DialogViewRead$26$1(this));
  }
}
