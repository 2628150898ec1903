/*
 * Toggles whether the password is visible. It flips the show-password check, switches the password
 * field between a masked password input type and plain web-edit text with no transformation, and
 * then puts the cursor back at the end of the current password.
 */
package com.mycompany.app.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.mycompany.app.main.MainUtil;

class DialogPassInfo$5 implements View.OnClickListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$5(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onClick(View view) {
        // The check view is nulled on dismiss, so a click after dismissal does nothing.
        if (dialog.mShowPasswordCheck == null) {
            return;
        }
        // A checked state means the password is shown, so a click masks it again. An unchecked
        // state reveals it by removing the transformation method.
        if (dialog.mShowPasswordCheck.isChecked) {
            dialog.mShowPasswordCheck.setChecked(false, true);
            dialog.mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            dialog.mShowPasswordCheck.setChecked(true, true);
            dialog.mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|
                    InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
            dialog.mPasswordEdit.setTransformationMethod(null);
        }
        // Changing the input type and transformation can move the cursor. Setting the selection to
        // the text length puts it after the last character, so an 8-character password gets
        // selection 8. Empty text skips this step.
        String password = MainUtil.getEditText(dialog.mPasswordEdit, false);
        if (TextUtils.isEmpty(password)) {
            return;
        }
        dialog.mPasswordEdit.setSelection(password.length());
    }
    //endregion
}
