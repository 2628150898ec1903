/*
 * Click counterpart of DialogTabMain$20: it clears and saves the mGuideTab flag if the flag is
 * still set, then hides the guide overlay if one exists.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;

class DialogTabMain$21 implements View.OnClickListener {
    public final DialogTabMain dialog;

    public DialogTabMain$21(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onClick(View view) {
        // The preference is written only while the flag is still true.
        if (PrefAlbum.mGuideTab) {
            PrefAlbum.mGuideTab = false;
            PrefSet.setBoolean(0, dialog.context, "mGuideTab", false);
        }
        if (dialog.guideFrame != null) {
            dialog.guideFrame.hide();
        }
    }
}
