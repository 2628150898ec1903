/*
 * Handles the guide sheet's apply button: when the check is set, it turns the guide off and saves
 * that choice. In either case it then closes the sheet.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

class GuideConfirmClickListener implements View.OnClickListener {
    private final WebGridDialog dialog;
    private final MyButtonCheck check;

    GuideConfirmClickListener(WebGridDialog dialog, MyButtonCheck check) {
        this.dialog = dialog;
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        if (check.isChecked) {
            PrefAlbum.mGuideDown = false;
            PrefSet.setBoolean(0, dialog.context, "mGuideDown", PrefAlbum.mGuideDown);
        }
        // Closing the sheet fires GuideDismissListener, which runs the pending save action.
        dialog.dismissBottomDialog();
    }
}
