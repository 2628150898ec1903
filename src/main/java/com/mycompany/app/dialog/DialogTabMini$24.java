/*
 * Click handler of the ungroup button in the group sheet from $17: it shows progress, disables the
 * button against repeat taps and starts $24$1 for the stored position.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

class DialogTabMini$24 implements View.OnClickListener {
    public final DialogTabMini dialog;
    public final MyDialogLinear infoView;
    public final MyLineText ungroupView;
    public final int position;

    public DialogTabMini$24(DialogTabMini mini, MyDialogLinear linear, MyLineText text, int i) {
        dialog = mini;
        infoView = linear;
        ungroupView = text;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // Without rootLayout the worker's result could not be posted, so the tap is ignored.
        if (dialog.rootLayout == null) {
            return;
        }
        infoView.showProgress(true);
        ungroupView.setClickable(false);
        new DialogTabMini$24$1(this).start();
    }
}
