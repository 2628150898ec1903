/*
 * Confirm-button listener of the group delete sheet that DialogTabMain$17 builds. While mainLayout
 * exists, it shows progress, disables the button against repeat taps and starts DialogTabMain$24$1
 * for the stored position.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

class DialogTabMain$24 implements View.OnClickListener {
    public final DialogTabMain dialog;
    public final MyDialogLinear linear;
    public final int position;
    public final MyLineText text;

    public DialogTabMain$24(DialogTabMain dialogTabMain, MyDialogLinear myDialogLinear, MyLineText myLineText, int i) {
        dialog = dialogTabMain;
        linear = myDialogLinear;
        text = myLineText;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.mainLayout != null) {
            linear.showProgress(true);
            text.setClickable(false);
            new DialogTabMain$24$1(this).start();
        }
    }
}
