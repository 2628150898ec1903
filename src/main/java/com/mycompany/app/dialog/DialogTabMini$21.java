/*
 * Click counterpart of $20: it clears and saves mGuideTab if still set, then hides the guide
 * overlay if it exists.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;

class DialogTabMini$21 implements View.OnClickListener {
    public final DialogTabMini dialog;

    public DialogTabMini$21(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onClick(View v) {
        if (PrefAlbum.mGuideTab) {
            PrefAlbum.mGuideTab = false;
            PrefSet.setBoolean(0, dialog.context, "mGuideTab", PrefAlbum.mGuideTab);
        }
        if (dialog.guideFrame != null) {
            dialog.guideFrame.hide();
        }
    }
}
