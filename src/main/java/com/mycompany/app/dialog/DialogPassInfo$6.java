/*
 * Focus handler for the username field. When the field gains focus it colors the username
 * underline and redraws the shared edit line at half thickness.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainApp;

class DialogPassInfo$6 implements View.OnFocusChangeListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$6(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus changes nothing here. The password field's focus handler restyles both
        // lines when that field gains focus.
        if (!hasFocus) {
            return;
        }
        if (dialog.mUsernameEdit == null) {
            return;
        }
        dialog.mUsernameEdit.setElineColor(-14784824);
        dialog.mEditLine.changeLine(dialog.mHalfDensity, MainApp.isDarkMode ? -12632257 : -2434342);
    }
    //endregion
}
