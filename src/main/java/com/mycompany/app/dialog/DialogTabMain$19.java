/*
 * Fade listener for the guide overlay. Once the overlay has faded out (visible is false), it
 * releases guideFrame, removes it from mainLayout and drops the reference. Fade-start and cancel
 * events are ignored.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.view.MyFadeListener;

class DialogTabMain$19 implements MyFadeListener {
    public final DialogTabMain dialog;

    public DialogTabMain$19(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void onFadeStart(boolean visible, boolean animated) {
    }

    @Override
    public final void onFadeEnd(boolean visible) {
        if (!visible && dialog.guideFrame != null && dialog.mainLayout != null) {
            dialog.guideFrame.release();
            dialog.mainLayout.removeView(dialog.guideFrame);
            dialog.guideFrame = null;
        }
    }

    @Override
    public final void onFadeCancel() {
    }
}
