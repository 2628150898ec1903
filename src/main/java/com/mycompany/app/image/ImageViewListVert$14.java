/*
 * Runnable that starts GIF playback for the current image index. It hides the controls, gets the
 * image path from the compress source, decodes a first bitmap, and hands these to the GIF view
 * with a listener bound to that path.
 */
package com.mycompany.app.image;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;

class ImageViewListVert$14
  implements Runnable {
    public final ImageViewListVert this$0;
    public final boolean val$isStop;

    public ImageViewListVert$14(ImageViewListVert vert, boolean isStop) {
        this.this$0 = vert;
        this.val$isStop = isStop;
    }

    @Override
    public final void run() {
        // With no GIF view or no compress source there is nothing to play, so the controls are
        // left unchanged.
        if (this.this$0.gifView == null || this.this$0.compress == null) {
            return;
        }
        this.this$0.hideControl(true);
        String path = this.this$0.compress.getPath(this.this$0.imageIndex);
        this.this$0.gifView.loadGif(this.this$0.activity, path, this.this$0.referer, Compress.loadBitmap(path, MainUtil.getImageSize(this.this$0.activity, this.this$0.viewType == 2), false), val$isStop, new ImageViewListVert$14$1(this, path));
    }
}
