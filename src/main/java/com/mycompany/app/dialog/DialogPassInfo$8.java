/*
 * Focus handler for the password field. It gives the username underline the value the username
 * handler used for the edit line, and repaints the edit line.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainApp;

class DialogPassInfo$8 implements View.OnFocusChangeListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$8(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // The username field is checked because it is nulled on dismiss together with the edit
        // line.
        if (dialog.mUsernameEdit == null) {
            return;
        }
        dialog.mUsernameEdit.setElineColor(-2434342);
        // In dark mode the line keeps half thickness. In light mode it uses the full 2dp density,
        // twice the width the username handler draws, with the color the username underline had.
        if (MainApp.isDarkMode) {
            dialog.mEditLine.changeLine(dialog.mHalfDensity, -328966);
        } else {
            dialog.mEditLine.changeLine(dialog.mDensity, -14784824);
        }
    }
    //endregion
}
