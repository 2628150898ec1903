/*
 * Forwards each value from the audio seek dialog to seekSpeak, so the dialog moves its speech
 * position as the user drags.
 */
package com.mycompany.app.dialog;

class DialogViewRead$47
  implements DialogSeekAudio.DialogSeekListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$47(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onSeekChanged(int value)
  {
    this.dialog.seekSpeak(value);
  }
}
