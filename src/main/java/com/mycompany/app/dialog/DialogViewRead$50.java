/*
 * Dismiss listener for the speech settings dialog. It cleans the dialog up, resets speech when the
 * engine, rate or pitch saved in preferences differ from the dialog's copies, and then resumes
 * paused speech.
 */
package com.mycompany.app.dialog;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefTts;

class DialogViewRead$50
  implements DialogInterface.OnDismissListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$50(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.dismissTtsDialog();
    // reset the speech engine when any of its settings changed
    if ((!MainUtil.equalsText(PrefTts.mEngine, this.dialog.speakEngine)) || (Float.compare(PrefTts.mRate, this.dialog.speakRate) != 0) || (Float.compare(PrefTts.mPitch, this.dialog.speakPitch) != 0))
    {
      this.dialog.resetTts();
      this.dialog.speakEngine = PrefTts.mEngine;
    }
    // Only speakState 2 resumes. Posting runs the resume after this dismissal and any reset above
    // have finished.
    if ((this.dialog.speakState != 2) || (this.dialog.mainLayout == null)) {
      return;
    }
    this.dialog.mainLayout.post(new Runnable()
    {
      @Override
      public final void run()
      {
        DialogViewRead dialog = DialogViewRead$50.this.dialog;
        // The layout is checked again because it may be cleared before the posted run executes.
        if (dialog.mainLayout == null) {
          return;
        }
        DialogViewRead.resumeSpeak(dialog);
      }
    });
  }
}
