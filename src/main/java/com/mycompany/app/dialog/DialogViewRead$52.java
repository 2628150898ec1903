package com.mycompany.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.view.MyButtonCheck;

/**
 * The check box of the auto-speak notice: the same as a tap on its row ($51).
 */
class DialogViewRead$52
  implements View.OnClickListener
{
  public final MyButtonCheck val$check;
  public final TextView val$label;

  public DialogViewRead$52(MyButtonCheck check, TextView label)
  {
    this.val$check = check;
    this.val$label = label;
  }

  @Override
  public final void onClick(View view)
  {
    new DialogViewRead$51(this.val$check, this.val$label).onClick(view);
  }
}
