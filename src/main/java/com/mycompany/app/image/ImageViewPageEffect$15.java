/*
 * Runnable that, only when the effect's loadState is 0, hides the cover view, shows the back view
 * and then calls checkLoad.
 */
package com.mycompany.app.image;

import android.view.View;

class ImageViewPageEffect$15 implements Runnable {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$15(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void run() {
        // Any other loadState leaves both views untouched and skips checkLoad.
        if(effect.loadState == 0) {
            if (effect.coverView != null) {
                effect.coverView.hide(true);
            }
            if (effect.backView != null) {
                effect.backView.setVisibility(View.VISIBLE);
            }
            effect.checkLoad();
        }
    }
}
