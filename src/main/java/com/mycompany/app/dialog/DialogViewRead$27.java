/*
 * Background thread that computes page info into pageInfo and then, when automatic translation is
 * on, calls translatePage(false). It stops early if the web view is gone.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.pref.PrefRead;

class DialogViewRead$27
  extends Thread
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$27(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    if (this.dialog.webView == null) {
      return;
    }
    this.dialog.pageInfo = DialogViewRead.getPageInfo(this.dialog);
    if (PrefRead.mAutoTrans) {
      this.dialog.translatePage(false);
    }
  }
}
