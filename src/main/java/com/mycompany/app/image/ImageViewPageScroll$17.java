/*
 * Runnable that applies a decoded page bitmap to its view item and, if the item still belongs to
 * the latest load, makes it the current page. The image view always gets the fade setting and a
 * view state. The scroll's page index, split, touch target and image size change only when the
 * item's load key matches mLoadKey, so results from an older load only fill their own view.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.compress.CompressCache;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

class ImageViewPageScroll$17 implements Runnable {
    public final Bitmap bitmap;
    public final ImageViewPageScroll scroll;
    public final MainItem.ViewItem viewItem;

    public ImageViewPageScroll$17(ImageViewPageScroll scroll, MainItem.ViewItem viewItem, Bitmap bitmap) {
        this.scroll = scroll;
        this.viewItem = viewItem;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (this.scroll.mCompress == null) {
            return;
        }
        this.viewItem.imageView.setFadeIn(this.scroll.isFadeIn());
        // An invalid bitmap puts the view in state 1 and later sets the scroll size to 0 by 0
        // instead of reading bitmap dimensions.
        boolean isValid = MainUtil.isValidBitmap(this.bitmap);
        if (isValid) {
            this.viewItem.imageView.setViewState(0, null);
            this.viewItem.imageView.sizeFixed = true;
            this.viewItem.imageView.setImageSize(this.bitmap.getWidth(), this.bitmap.getHeight());
            this.viewItem.imageView.setImageBitmap(this.bitmap);
        } else {
            this.viewItem.imageView.setViewState(1, null);
        }
        // Stale results stop here, after their own view was filled but before they change which
        // page is current.
        if (this.viewItem.loadKey != this.scroll.mLoadKey) {
            return;
        }
        this.scroll.mCurrentIndex = this.viewItem.index;
        this.scroll.mCurrentSplit = this.viewItem.splitType;
        this.scroll.setCurrentItem(this.viewItem);
        this.scroll.setTouchView(this.viewItem.imageView, true);
        if (isValid) {
            // split pages in landscape are shown at double width
            if ((this.viewItem.splitType == 3 || this.viewItem.splitType == 4) && MainUtil.isLandscape(this.scroll.mActivity)) {
                this.scroll.setImageSize(this.bitmap.getWidth() * 2, this.bitmap.getHeight());
            } else {
                this.scroll.setImageSize(this.bitmap.getWidth(), this.bitmap.getHeight());
            }
            // Size info is recorded only when the page has none yet. The values are taken from
            // mImageWidth and mImageHeight after the setImageSize call above.
            if (this.scroll.mCompress.getBitmapInfo(this.viewItem.index) == null) {
                CompressCache.BitmapInfo info = new CompressCache.BitmapInfo(this.scroll.mImageWidth, this.scroll.mImageHeight, 0);
                Compress.putBitmapInfo(this.scroll.mCompress.getPath(this.viewItem.index), info);
            }
        } else {
            this.scroll.setImageSize(0, 0);
        }
        if (this.scroll.mCoverView != null) {
            this.scroll.mCoverView.hide(true);
        }
    }
}
