package com.mycompany.app.dialog;

import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;

/**
 * Tells how saving the text ended: the saved file's path, empty when it failed.
 */
class DialogViewRead$79
  implements Runnable
{
  public final DialogViewRead dialog;
  public final String path;

  public DialogViewRead$79(DialogViewRead dialog, String path)
  {
    this.dialog = dialog;
    this.path = path;
  }

  @Override
  public final void run()
  {
    if (this.dialog.context == null) {
      return;
    }
    this.dialog.dismissSaveDialog();
    MainUtil.showToast(this.dialog.context, TextUtils.isEmpty(this.path) ? R.string.save_fail : R.string.saved);
  }
}
