/*
 * Fade listener for the guide overlay. When a fade ends with the guide hidden, it releases the
 * guide frame, removes it from the main layout and drops the reference, then calls
 * checkNextDialog.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.view.MyFadeListener;

class DialogViewRead$24
  implements MyFadeListener
{
  public final DialogViewRead dialog;
  
  public DialogViewRead$24(DialogViewRead dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onFadeEnd(boolean shown)
  {
    // A fade that ends shown leaves everything in place; fade starts and cancels are ignored.
    if (shown) {
      return;
    }
    if ((this.dialog.guideFrame != null) && (this.dialog.mainLayout != null))
    {
      this.dialog.guideFrame.release();
      this.dialog.mainLayout.removeView(this.dialog.guideFrame);
      this.dialog.guideFrame = null;
    }
    DialogViewRead.checkNextDialog(this.dialog);
  }
  
  @Override
  public final void onFadeStart(boolean show, boolean animate) {}
  
  @Override
  public final void onFadeCancel() {}
}
