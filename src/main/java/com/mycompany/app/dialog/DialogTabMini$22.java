/*
 * Click handler for the confirm button of the ungroup-all dialog: it shows progress, blocks
 * further taps on the button and starts the $22$1 worker, which passes newTab on to deleteTabs.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

class DialogTabMini$22 implements View.OnClickListener {
    public final DialogTabMini dialog;
    public final MyDialogLinear infoView;
    public final MyLineText parentsView;
    public final boolean newTab;

    public DialogTabMini$22(DialogTabMini mini, MyDialogLinear linear, MyLineText text, boolean newTab) {
        dialog = mini;
        infoView = linear;
        parentsView = text;
        this.newTab = newTab;
    }

    @Override
    public final void onClick(View v) {
        // Without rootLayout the worker could not post back, so nothing starts.
        if (dialog.rootLayout == null) {
            return;
        }
        infoView.showProgress(true);
        parentsView.setClickable(false);
        new DialogTabMini$22$1(this).start();
    }
}
