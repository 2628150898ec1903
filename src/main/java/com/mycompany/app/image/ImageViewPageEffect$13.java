/*
 * Runnable that starts loading the current page into the effect's gif view, passing its reload
 * flag and a callback bound to the page path.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;

class ImageViewPageEffect$13 implements Runnable {
    public final ImageViewPageEffect effect;
    public final boolean reload;

    public ImageViewPageEffect$13(ImageViewPageEffect effect, boolean reload) {
        this.effect = effect;
        this.reload = reload;
    }

    @Override
    public final void run() {
        if(effect.gifView == null || effect.compress == null) {
            return;
        }
        // Busy is set before loading; the callback clears it in onLoaded for a GIF, otherwise
        // showGifError runs.
        effect.setBusy(true);
        String path = effect.compress.getPath(effect.pageIndex);
        int width = MainUtil.getImageSize(effect.activity, effect.viewType == 2);
        // Thumbnail decoded at page size with the flag false; the callback's onThumb reloads the
        // same path with true.
        Bitmap thumbBitmap = Compress.loadBitmap(path, width, false);
        effect.gifView.loadGif(effect.activity, path, effect.referer, thumbBitmap, reload,
                new ImageViewPageEffect$13$1(this, path));
    }
}
