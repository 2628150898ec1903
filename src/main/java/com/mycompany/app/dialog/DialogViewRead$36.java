/*
 * Starts automatic speech only when the dialog is still waiting, its read content is ready and
 * idle, the layout exists, read items are present, and, with auto-translate on, the page is
 * translated.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.pref.PrefRead;

class DialogViewRead$36
  implements Runnable
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$36(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    if (!this.dialog.autoSpeakWait) {
      return;
    }
    if ((!this.dialog.readReady) || (this.dialog.readBusy)) {
      return;
    }
    if (this.dialog.mainLayout == null) {
      return;
    }
    if ((this.dialog.readList == null) || (this.dialog.readList.isEmpty())) {
      return;
    }
    if ((PrefRead.mAutoTrans) && (!this.dialog.isTranslated)) {
      return;
    }
    // The wait flag is cleared before speakState is checked, so a run during active speech ends
    // the wait without starting anything.
    this.dialog.autoSpeakWait = false;
    if (this.dialog.speakState != 0) {
      return;
    }
    this.dialog.speakEnded = false;
    // Translated text that is not yet loaded is loaded first instead of speaking at once.
    if ((this.dialog.isTranslated) && (!this.dialog.transLoaded)) {
      this.dialog.loadTrans(false);
    } else {
      this.dialog.startSpeak(true);
    }
    this.dialog.updateSpeakView();
  }
}
