/*
 * GL view close listener that, when both the GL view and the main layout exist, releases the view,
 * removes it from the layout and clears the host field.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyGLView;

class ImageViewListHori$4 implements MyGLView.GLViewListener {
    public final ImageViewListHori hori;

    public ImageViewListHori$4(ImageViewListHori hori) {
        this.hori = hori;
    }

    @Override
    public final void onClose() {
        MyGLView view = this.hori.glView;
        if (view != null) {
            ImageViewListHori hori = this.hori;
            // With no main layout the view is neither released nor removed and stays referenced.
            if (hori.mainLayout != null) {
                view.release();
                hori.mainLayout.removeView(hori.glView);
                hori.glView = null;
            }
        }
    }
}
