/*
 * Callback for a script evaluation that passes the raw result string, unparsed, to the dialog's
 * read task through setScriptResult, and skips this when no task is set.
 */
package com.mycompany.app.dialog;

import android.webkit.ValueCallback;

class DialogViewRead$26$1
  implements ValueCallback
{
  public final DialogViewRead$26 this$1;
  
  public DialogViewRead$26$1(DialogViewRead$26 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public final void onReceiveValue(Object value)
  {
    String result = (String)value;
    if (this.this$1.dialog.readTask != null) {
      this.this$1.dialog.readTask.setScriptResult(result);
    }
  }
}
