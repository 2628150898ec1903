/*
 * Handler for the host copy button. It passes the host given at construction to MainUtil.copyText,
 * together with the text "Copied host".
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class DialogPassInfo$2 implements View.OnClickListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$2(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onClick(View view) {
        MainUtil.copyText(dialog.mContext, "Copied host", dialog.mHost);
    }
    //endregion
}
