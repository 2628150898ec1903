/*
 * Handler for the password copy button. It copies mPassword from construction, not the edit
 * field's current text, so typed changes are not copied.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class DialogPassInfo$4 implements View.OnClickListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$4(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onClick(View view) {
        MainUtil.copyText(dialog.mContext, "Copied password", dialog.mPassword);
    }
    //endregion
}
