/*
 * Touch listener that ends the tab guide. A touch while mGuideTab is still set clears that flag
 * and saves false, and each touch hides guideFrame if it exists.
 */
package com.mycompany.app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;

class DialogTabMain$20 implements View.OnTouchListener {
    public final DialogTabMain dialog;

    public DialogTabMain$20(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (PrefAlbum.mGuideTab) {
            PrefAlbum.mGuideTab = false;
            PrefSet.setBoolean(0, dialog.context, "mGuideTab", false);
        }
        if (dialog.guideFrame != null) {
            dialog.guideFrame.hide();
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
