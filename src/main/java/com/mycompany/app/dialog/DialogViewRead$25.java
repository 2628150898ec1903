/*
 * Touch listener that dismisses the reading guide on any touch. It also turns off mGuideRead in
 * memory and in stored preferences.
 */
package com.mycompany.app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;

class DialogViewRead$25
  implements View.OnTouchListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$25(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // The flag is checked first, so only the first touch writes the preference.
    if (PrefRead.mGuideRead)
    {
      PrefRead.mGuideRead = false;
      PrefSet.setBoolean(8, this.dialog.context, "mGuideRead", false);
    }
    if (this.dialog.guideFrame != null) {
      this.dialog.guideFrame.hide();
    }
    // Returning false leaves the touch unconsumed, so it still reaches the view.
    return false;
  }
}
