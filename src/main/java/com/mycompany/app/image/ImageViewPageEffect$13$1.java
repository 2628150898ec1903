/*
 * GIF load callback made by the loader runnable for one page path; it reads and changes the shared
 * effect through that outer runnable. onClose tears down the GIF view, onLoaded either clears the
 * busy state or reports an error, and onThumb fills a thumbnail view from the same path.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyImageView;

class ImageViewPageEffect$13$1 implements ImageGifView.GifListener {
    public final ImageViewPageEffect$13 outer;
    /**
     * Page path captured when loading began, so onThumb decodes that file even if the effect's
     * pageIndex moves on.
     */
    public final String path;

    public ImageViewPageEffect$13$1(ImageViewPageEffect$13 o, String s) {
        outer = o;
        path = s;
    }
    @Override
    public final void onClose() {
        ImageGifView gifView = outer.effect.gifView;
        if (gifView == null) {
            return;
        }
        gifView.release();
        if (outer.effect.mainLayout != null) {
            outer.effect.mainLayout.removeView(outer.effect.gifView);
        }
        // Cleared only after release and removal, so later callbacks see null and return early.
        outer.effect.gifView = null;
    }
    @Override
    public final void onLoaded(boolean isGif) {
        // A non-GIF result goes to showGifError and leaves the busy flag as it is here.
        if (isGif) {
            outer.effect.setBusy(false);
        } else {
            outer.effect.showGifError();
        }
    }
    @Override
    public final void onThumb(MyImageView imageView) {
        if (imageView == null || outer.effect.compress == null) {
            return;
        }
        // Decoded with the flag true, unlike the false used for the first thumbnail in the loader.
        int width = MainUtil.getImageSize(outer.effect.activity,
                outer.effect.viewType == 2);
        Bitmap sumBitmap = Compress.loadBitmap(path, width, true);
        if (MainUtil.isValidBitmap(sumBitmap)) {
            imageView.setImageBitmap(sumBitmap);
        }
    }
}
