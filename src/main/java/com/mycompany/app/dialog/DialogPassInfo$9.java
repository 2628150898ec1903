/*
 * Editor action handler on the password field. It works like the username one: any IME action
 * posts a single save unless one is already pending.
 */
package com.mycompany.app.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

class DialogPassInfo$9 implements TextView.OnEditorActionListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$9(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (dialog.mPasswordEdit == null) {
            return true;
        }
        // mBusy is set before posting, so repeated Enter presses queue only one save until the
        // worker's UI callback clears the flag.
        if (dialog.mBusy) {
            return true;
        }
        dialog.mBusy = true;
        dialog.mPasswordEdit.post(new Runnable() {
            @Override
            public void run() {
                DialogPassInfo.save(dialog);
            }
        });
        return true;
    }
    //endregion
}
