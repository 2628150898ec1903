package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

/**
 * The notice's apply button, enabled only while "don't show again" is ticked: the notice is not
 * shown again, and it closes.
 */
class DialogViewRead$53
  implements View.OnClickListener
{
  public final DialogViewRead dialog;
  public final MyButtonCheck val$check;

  public DialogViewRead$53(DialogViewRead dialog, MyButtonCheck check)
  {
    this.dialog = dialog;
    this.val$check = check;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.val$check.isChecked && PrefRead.mNoticeSpeak)
    {
      PrefRead.mNoticeSpeak = false;
      PrefSet.setBoolean(8, this.dialog.context, "mNoticeSpeak", false);
    }
    this.dialog.dismissSpeakDialog();
  }
}
