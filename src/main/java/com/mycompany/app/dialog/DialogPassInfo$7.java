/*
 * Editor action handler on the username field. Any IME action, such as Done or Enter, posts
 * DialogPassInfo.save unless a save is already pending.
 */
package com.mycompany.app.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

class DialogPassInfo$7 implements TextView.OnEditorActionListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$7(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The field is null after dismiss, so the action is consumed and no save starts.
        if (dialog.mUsernameEdit == null) {
            return true;
        }
        if (dialog.mBusy) {
            return true;
        }
        dialog.mBusy = true;
        dialog.mUsernameEdit.post(new Runnable() {
            @Override
            public void run() {
                DialogPassInfo.save(dialog);
            }
        });
        // Every branch returns true, so the action is always consumed and no default IME behavior
        // follows.
        return true;
    }
    //endregion
}
