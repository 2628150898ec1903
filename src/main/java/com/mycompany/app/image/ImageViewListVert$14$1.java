/*
 * Listener for the GIF view that the outer runnable starts. On close it tears the GIF view down.
 * On load it reports the result to the viewer. It also supplies a thumbnail decoded from the same
 * path the runnable captured.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyImageView;

class ImageViewListVert$14$1
  implements ImageGifView.GifListener {
    public final ImageViewListVert$14 this$1;
    public final String path;

    public ImageViewListVert$14$1(ImageViewListVert$14 task, String path) {
        this.this$1 = task;
        this.path = path;
    }

    @Override
    public final void onClose() {
        // Stops a second close from acting once the GIF view has already been released and
        // cleared.
        if (this.this$1.this$0.gifView == null) {
            return;
        }
        this.this$1.this$0.gifView.release();
        if (this.this$1.this$0.mainLayout != null) {
            // The view is detached from the layout before the field is nulled, so later callers
            // find no GIF view.
            this.this$1.this$0.mainLayout.removeView(this.this$1.this$0.gifView);
        }
        this.this$1.this$0.gifView = null;
    }

    @Override
    public final void onLoaded(boolean success) {
        if (success) {
            this.this$1.this$0.hideControl(false);
        } else {
            this.this$1.this$0.onGifFailed();
        }
    }

    @Override
    public final void onThumb(MyImageView view) {
        if (view == null) {
            return;
        }
        if (this.this$1.this$0.compress == null) {
            return;
        }
        // The thumbnail size depends on whether viewType is 2, and the last argument is true,
        // unlike the false the outer runnable uses for its first bitmap.
        Bitmap bitmap = Compress.loadBitmap(this.path, MainUtil.getImageSize(this.this$1.this$0.activity, this.this$1.this$0.viewType == 2), true);
        if (MainUtil.isValidBitmap(bitmap)) {
            view.setImageBitmap(bitmap);
        }
    }
}
