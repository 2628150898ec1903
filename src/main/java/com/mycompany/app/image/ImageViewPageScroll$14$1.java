/*
 * Callbacks from the GIF view back to the scroll for one page path. Closing releases the GIF view
 * and detaches it. A thumbnail request decodes that same path into the given image view. The load
 * result either hides the controls or reports the failure to the scroll.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyImageView;

class ImageViewPageScroll$14$1 implements ImageGifView.GifListener {
    public final ImageViewPageScroll$14 outer;
    public final String path;

    public ImageViewPageScroll$14$1(ImageViewPageScroll$14 task, String path) {
        this.outer = task;
        this.path = path;
    }

    @Override
    public final void onClose() {
        if (this.outer.scroll.mGifView != null) {
            this.outer.scroll.mGifView.release();
            if (this.outer.scroll.mMainLayout != null) {
                this.outer.scroll.mMainLayout.removeView(this.outer.scroll.mGifView);
            }
            // Clearing the field after removal lets later null checks on mGifView, such as the one
            // in the playback runnable, skip a released view.
            this.outer.scroll.mGifView = null;
        }
    }

    @Override
    public final void onThumb(MyImageView imageView) {
        if (imageView == null || this.outer.scroll.mCompress == null) {
            return;
        }
        Bitmap bitmap = Compress.loadBitmap(this.path, MainUtil.getImageSize(this.outer.scroll.mActivity, this.outer.scroll.mViewType == 2), true);
        if (MainUtil.isValidBitmap(bitmap)) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onLoaded(boolean success) {
        if (success) {
            this.outer.scroll.hideControl(false);
        } else {
            this.outer.scroll.onGifFailed();
        }
    }
}
