/*
 * Runnable that evaluates a script in the dialog's web view and hands its result to the scrolling
 * callback, skipping this when the web view is gone.
 */
package com.mycompany.app.dialog;

class DialogViewRead$35
  implements Runnable
{
  public final DialogViewRead dialog;
  public final String script;
  
  public DialogViewRead$35(DialogViewRead dialog, String script)
  {
    this.dialog = dialog;
    this.script = script;
  }
  
  @Override
  public final void run()
  {
    if (this.dialog.webView == null) {
      return;
    }
    this.dialog.webView.evaluateJavascript(this.script, new DialogViewRead$35$1(this));
  }
}
