/*
 * Click listener for the clear-tabs confirm button. While mainLayout exists, it shows progress,
 * makes the button unclickable so a second tap does nothing, and starts DialogTabMain$22$1 to do
 * the work off the UI thread.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

class DialogTabMain$22 implements View.OnClickListener {
    public final boolean newTab;
    public final DialogTabMain dialog;
    public final MyDialogLinear linear;
    public final MyLineText text;

    public DialogTabMain$22(DialogTabMain dialogTabMain, MyDialogLinear myDialogLinear, MyLineText myLineText, boolean newTab) {
        dialog = dialogTabMain;
        linear = myDialogLinear;
        text = myLineText;
        this.newTab = newTab;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.mainLayout != null) {
            linear.showProgress(true);
            text.setClickable(false);
            new DialogTabMain$22$1(this).start();
        }
    }
}
