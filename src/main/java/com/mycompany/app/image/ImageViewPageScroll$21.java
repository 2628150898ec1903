/*
 * Listener for WebLoadWrap item loads. Each loaded source is written into the compress object at
 * its index, when that object exists, and the scroll is then notified through onEmgLoaded. The
 * completion callback does nothing.
 */
package com.mycompany.app.image;

import com.mycompany.app.web.WebLoadWrap;

class ImageViewPageScroll$21 implements WebLoadWrap.EmgLoadListener {
    public final ImageViewPageScroll scroll;

    @Override
    public final void onLoadDone() {
    }

    public ImageViewPageScroll$21(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onLoadItem(int index, String src) {
        if (this.scroll.mCompress != null) {
            this.scroll.mCompress.setPath(index, src);
        }
        ImageViewPageScroll.onEmgLoaded(this.scroll, index);
    }
}
