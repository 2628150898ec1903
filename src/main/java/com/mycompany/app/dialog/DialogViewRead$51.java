/*
 * Click handler that toggles the check button and keeps the paired label in step. Checked enables
 * the label with its active color; unchecked disables it with the dimmed color, so the label acts
 * as a gated apply button.
 */
package com.mycompany.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class DialogViewRead$51
  implements View.OnClickListener
{
  public final MyButtonCheck val$check;
  public final TextView val$label;
  
  public DialogViewRead$51(MyButtonCheck check, TextView label)
  {
    this.val$check = check;
    this.val$label = label;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.val$check.isChecked)
    {
      this.val$check.setChecked(false, true);
      this.val$label.setEnabled(false);
      this.val$label.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
      return;
    }
    this.val$check.setChecked(true, true);
    this.val$label.setEnabled(true);
    this.val$label.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
  }
}
