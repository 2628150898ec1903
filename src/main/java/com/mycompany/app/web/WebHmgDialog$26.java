/*
 * Handles the guide sheet's apply button. When the box is checked, it turns the guide off both in
 * memory and in saved preferences. It then closes the sheet, whose dismiss listener runs the
 * chosen action.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

class WebHmgDialog$26 implements View.OnClickListener {
    public final WebHmgDialog dialog;
    public final MyButtonCheck check;

    public WebHmgDialog$26(WebHmgDialog dialog, MyButtonCheck check) {
        this.dialog = dialog;
        this.check = check;
    }

    @Override
    public final void onClick(View view) {
        if (check.isChecked) {
            PrefAlbum.mGuideDown = false;
            PrefSet.setBoolean(0, dialog.mContext, "mGuideDown", false);
        }
        dialog.dismissAlbumMenu();
    }
}
