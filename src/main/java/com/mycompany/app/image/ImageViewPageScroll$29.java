/*
 * Fade listener for the guide frame that acts only when a hide fade ends. If both the frame and
 * the main layout still exist, it releases the frame, removes it from the layout and clears the
 * field. Fade start and cancel are ignored.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyFadeListener;

class ImageViewPageScroll$29 implements MyFadeListener {
    public final ImageViewPageScroll scroll;

    @Override
    public final void onFadeStart(boolean show, boolean animate) {
    }

    public ImageViewPageScroll$29(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onFadeEnd(boolean show) {
        if (!show && this.scroll.mGuideFrame != null && this.scroll.mMainLayout != null) {
            this.scroll.mGuideFrame.release();
            this.scroll.mMainLayout.removeView(this.scroll.mGuideFrame);
            this.scroll.mGuideFrame = null;
        }
    }

    @Override
    public final void onFadeCancel() {
    }
}
