/*
 * Fade listener for the guide frame that frees the frame once a hide fade ends: the frame is
 * released, removed from the main layout and cleared. Start and cancel events are ignored.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyFadeListener;

class ImageViewListVert$24
  implements MyFadeListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$24(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onFadeEnd(boolean shown) {
        // A finished show fade keeps the frame; only the fade-out removes it.
        if (shown) {
            return;
        }
        if (this.this$0.guideFrame != null && this.this$0.mainLayout != null) {
            this.this$0.guideFrame.release();
            this.this$0.mainLayout.removeView(this.this$0.guideFrame);
            this.this$0.guideFrame = null;
        }
    }

    @Override
    public final void onFadeStart(boolean first, boolean second) {
    }

    @Override
    public final void onFadeCancel() {
    }
}
