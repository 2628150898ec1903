/*
 * Fade listener for the guide frame: start and cancel are ignored, and a fade that ends hidden
 * releases the frame, removes it from the main layout and clears its field.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyFadeListener;

class ImageViewPageEffect$27 implements MyFadeListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$27(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onFadeCancel() {
    }
    @Override
    public final void onFadeStart(boolean fullShow, boolean clickShow) {
    }
    @Override
    public final void onFadeEnd(boolean fullShow) {
        // A fade that ends fully shown keeps the frame in place.
        if (fullShow) {
            return;
        }
        // Both fields must be non-null, otherwise the frame is left as it is.
        if (effect.guideFrame != null && effect.mainLayout != null) {
            effect.guideFrame.release();
            effect.mainLayout.removeView(effect.guideFrame);
            effect.guideFrame = null;
        }
    }
}
