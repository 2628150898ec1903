/*
 * Handles the edit button of a saved entry and switches the dialog from read-only to editing. It
 * hides the edit button and all three copy buttons, shows the edit line and save button, turns on
 * the username underline and enables both text fields.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainApp;

class DialogPassInfo$1 implements View.OnClickListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$1(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onClick(View view) {
        // dismiss nulls these fields, so a click after dismissal does nothing.
        if (dialog.mEditButton == null) {
            return;
        }
        dialog.mEditButton.setVisibility(View.GONE);
        dialog.mHostCopyButton.setVisibility(View.GONE);
        dialog.mUsernameCopyButton.setVisibility(View.GONE);
        dialog.mPasswordCopyButton.setVisibility(View.GONE);
        dialog.mEditLine.setVisibility(View.VISIBLE);
        dialog.mSaveButton.setVisibility(View.VISIBLE);
        dialog.mUsernameEdit.setDrawEline(true);
        dialog.mUsernameEdit.setEnabled(true);
        dialog.mPasswordEdit.setEnabled(true);
        // Draws the edit line at half of the 2dp density, using a different value in dark mode.
        dialog.mEditLine.setLine(dialog.mHalfDensity, MainApp.isDarkMode ? -12632257 : -2434342);
    }
    //endregion
}
