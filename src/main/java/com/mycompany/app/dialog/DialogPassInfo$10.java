/*
 * Click handler for the save button. It starts at most one save by posting DialogPassInfo.save, so
 * the save runs after the click returns.
 */
package com.mycompany.app.dialog;

import android.view.View;

class DialogPassInfo$10 implements View.OnClickListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$10(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onClick(View view) {
        if (dialog.mSaveButton == null) {
            return;
        }
        // mBusy blocks a second save while one is pending. The save worker's UI callback clears
        // it.
        if (dialog.mBusy) {
            return;
        }
        dialog.mBusy = true;
        dialog.mSaveButton.post(new Runnable() {
            @Override
            public void run() {
                DialogPassInfo.save(dialog);
            }
        });
    }
    //endregion
}
