/*
 * Runnable that calls checkAutoSpeak only while the dialog is still waiting to start automatic
 * speech.
 */
package com.mycompany.app.dialog;

class DialogViewRead$28
  implements Runnable
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$28(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    if (this.dialog.autoSpeakWait) {
      this.dialog.checkAutoSpeak();
    }
  }
}
