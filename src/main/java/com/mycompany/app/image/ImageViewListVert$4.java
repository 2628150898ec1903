/*
 * GL view listener that, when the GL view closes, releases it, removes it from the main layout and
 * clears the viewer's field.
 */
package com.mycompany.app.image;

import com.mycompany.app.view.MyGLView;

class ImageViewListVert$4
  implements MyGLView.GLViewListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$4(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onClose() {
        // Both must exist; if the layout is gone, the GL view is left as it is.
        if (this.this$0.glView != null && this.this$0.mainLayout != null) {
            this.this$0.glView.release();
            this.this$0.mainLayout.removeView(this.this$0.glView);
            this.this$0.glView = null;
        }
    }
}
