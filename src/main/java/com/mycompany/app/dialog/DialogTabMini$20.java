/*
 * Touch listener for the tab guide: on any touch it clears and saves the mGuideTab flag if still
 * set, then starts hiding the overlay if present.
 */
package com.mycompany.app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;

class DialogTabMini$20 implements View.OnTouchListener {
    public final DialogTabMini dialog;

    public DialogTabMini$20(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (PrefAlbum.mGuideTab) {
            PrefAlbum.mGuideTab = false;
            PrefSet.setBoolean(0, dialog.context, "mGuideTab", PrefAlbum.mGuideTab);
        }
        if (dialog.guideFrame != null) {
            dialog.guideFrame.hide();
            // Returns false in both cases, so the touch is not consumed and still reaches the
            // views underneath.
            return false;
        }
        return false;
    }
}
