/*
 * Runnable that moves the dialog's extra view into its extra frame. It does nothing unless both
 * views exist, and it prints and swallows any exception the view hierarchy throws.
 */
package com.mycompany.app.dialog;

import android.view.ViewGroup;
import android.view.ViewParent;

class DialogViewRead$20
  implements Runnable
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$20(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    if ((this.dialog.extraView == null) || (this.dialog.extraFrame == null)) {
      return;
    }
    try
    {
      // detach the view from its old parent before adding it to the frame
      ViewParent parent = this.dialog.extraView.getParent();
      // removeAllViewsInLayout clears every child of the old parent, not only extraView. Without
      // detaching first, addView would throw, because a view can have only one parent.
      if ((parent != null) && ((parent instanceof ViewGroup))) {
        ((ViewGroup)parent).removeAllViewsInLayout();
      }
      // The ints -1 and -2 are the width and height layout params MATCH_PARENT and WRAP_CONTENT.
      this.dialog.extraFrame.addView(this.dialog.extraView, -1, -2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
