/*
 * Load listener that stores each loaded item's path in the compress object at its index, then
 * reports that index to onPageLoaded; onLoadDone does nothing.
 */
package com.mycompany.app.image;

import com.mycompany.app.web.WebLoadWrap;

class ImageViewPageEffect$19 implements WebLoadWrap.EmgLoadListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$19(ImageViewPageEffect effect) {
        this.effect = effect;
    }
    @Override
    public final void onLoadDone() {
    }
    @Override
    public final void onLoadItem(int index, String path) {
        if(effect.compress != null) {
            effect.compress.setPath(index, path);
        }
        // Runs even when compress is null, so the page notice does not wait on the path being
        // stored.
        ImageViewPageEffect.onPageLoaded(effect, index);
    }
}
