/*
 * Fade listener for the tab guide overlay that acts only when a fade ends hidden; start and cancel
 * events are ignored.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.view.MyFadeListener;

class DialogTabMini$19 implements MyFadeListener {
    public final DialogTabMini dialog;

    public DialogTabMini$19(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onFadeEnd(boolean isShown) {
        if (isShown) {
            return;
        }
        // Removes the guide once it has faded out
        if (dialog.guideFrame != null && dialog.rootLayout != null) {
            dialog.guideFrame.release();
            dialog.rootLayout.removeView(dialog.guideFrame);
            dialog.guideFrame = null;
        }
    }

    @Override
    public final void onFadeStart(boolean show, boolean animate) {
    }

    @Override
    public final void onFadeCancel() {
    }
}
