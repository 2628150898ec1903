/*
 * GL view close listener that releases the effect's GL view, removes it from the main layout and
 * clears the field, doing nothing if either is already null.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyGLView;

class ImageViewPageEffect$4 implements MyGLView.GLViewListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$4(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onClose() {
        if(effect.glView == null || effect.mainLayout == null) {
            return;
        }
        effect.glView.release();
        effect.mainLayout.removeView(effect.glView);
        effect.glView = null;
    }
}
