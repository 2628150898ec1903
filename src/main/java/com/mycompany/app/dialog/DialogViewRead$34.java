/*
 * Background thread that fetches the reading script, stores it in readScript and runs it in the
 * web view. Nothing runs when the web view is missing or the script is empty.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class DialogViewRead$34
  extends Thread
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$34(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    if (this.dialog.webView == null) {
      return;
    }
    this.dialog.readScript = MainUtil.getReadScript();
    if (TextUtils.isEmpty(this.dialog.readScript)) {
      return;
    }
    MainUtil.runScript(this.dialog.webView, this.dialog.readScript, true);
  }
}
