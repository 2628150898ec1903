/*
 * Runnable that starts GIF playback for the scroll's current page, using the path at mCurrentIndex
 * in the compress object. It runs only when both the GIF view and the compress object exist, and
 * it hides the controls first. It then passes a decoded preview bitmap and a listener bound to the
 * same path to loadGif.
 */
package com.mycompany.app.image;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;

/**
 * Starts GIF playback for the current page; the reload flag is passed to loadGif as is.
 */
class ImageViewPageScroll$14 implements Runnable {
    public final boolean reload;
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$14(ImageViewPageScroll scroll, boolean reload) {
        this.scroll = scroll;
        this.reload = reload;
    }

    @Override
    public final void run() {
        if (this.scroll.mGifView != null && this.scroll.mCompress != null) {
            this.scroll.hideControl(true);
            String path = this.scroll.mCompress.getPath(this.scroll.mCurrentIndex);
            this.scroll.mGifView.loadGif(this.scroll.mActivity, path, this.scroll.mReferer, Compress.loadBitmap(path, MainUtil.getImageSize(this.scroll.mActivity, this.scroll.mViewType == 2), false), this.reload, new ImageViewPageScroll$14$1(this, path));
        }
    }
}
