/*
 * Handler for the username copy button. It copies mUsername from construction, not the field's
 * current text, so edits that have not been saved are not copied.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class DialogPassInfo$3 implements View.OnClickListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$3(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onClick(View view) {
        MainUtil.copyText(dialog.mContext, "Copied username", dialog.mUsername);
    }
    //endregion
}
