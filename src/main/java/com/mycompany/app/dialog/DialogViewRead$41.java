/*
 * Receives the path chosen in the print dialog. An empty path shows a toast and leaves the dialog
 * as it is; otherwise the print dialog is dismissed and the page listener prints the web view to
 * that path.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class DialogViewRead$41
  implements DialogPrintPage.PathChangeListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$41(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onPathChanged(String path)
  {
    if (TextUtils.isEmpty(path))
    {
      MainUtil.showToast(this.dialog.context, 2131886599);
      return;
    }
    this.dialog.dismissPrintDialog();
    if (this.dialog.listener != null) {
      this.dialog.listener.onPrintPage(this.dialog.webView, path);
    }
  }
}
